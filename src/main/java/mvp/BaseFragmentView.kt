package mvp

import ui.listeners.OfflineView

/**
 * The view side of every [com.welrovel.android.base.BaseFragment]: loader, back stack, actions and
 * the offline alert. It is the same contract as [OfflineView], which all screen views extend.
 */
typealias BaseFragmentView = OfflineView
