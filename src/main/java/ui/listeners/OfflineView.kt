package ui.listeners

/**
 * Defines base loader functionality.
 */

interface OfflineView : BaseView {

    fun offlineAlert()

    /**
     * Unlike LoaderView.showLoader, this takes no message, only shown and cancelable flags.
     */
    fun showLoader(shown: Boolean, cancelable: Boolean)

    fun hideLoader()

}
