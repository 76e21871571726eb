/*
 * Applies a ViewSettings object to the attached toolbar view. It sets transparency, tab bar and
 * bottom navigation, then sets up either a search toolbar or a titled toolbar.
 */
package ui.listeners

import bundling.SettingsStrings
import com.welrovel.android.base.model.ViewSettings

/**
 * Configures navigation bar based on provided style.
 */

class ToolbarPresenter : BasePresenter<ToolbarView>() {

    fun applyViewSettings(settings: ViewSettings?) {
        // Null settings leave the view untouched, and so does having no attached view.
        settings ?: return

        view?.apply {
            toggleToolbarTransparency(
                settings.backgroundTransparent,
                settings.toolbarElevation
            )
            showTabBar(settings.tabBarEnabled)
            showBottomNav(settings.bottomNavEnabled)
            if (settings.searchBarEnabled) {
                configureSearchToolBar(settings.backgroundTransparent)
            } else {
                val title = SettingsStrings.NNSettingsString(settings.title, settings.title)
                setTitle(title)
                // The logo is shown only when it is requested and the resolved title is empty, so
                // a title and the logo never show together.
                showLogo(settings.showLogo && title.isEmpty())
                configureToolbar(
                    settings.upEnabled,
                    settings.avatarEnabled,
                    settings.backgroundTransparent,
                    settings.skipEnabled
                )
            }
        }
    }
}
