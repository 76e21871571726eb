package ui.listeners

import android.graphics.drawable.Drawable
import app.ui.MessageDialog

/**
 * Every member has an empty default except showOfflineAlert and showAlert, so implementers
 * override only the toolbar parts they actually have.
 */
interface ToolbarView : LoaderView {
    fun configureToolbar(upEnabled: Boolean, avatarEnabled: Boolean, backgroundTransparent: Boolean, skipEnabled: Boolean) { /* no-op*/ }
    fun setTitle(title: String) { /* no-op*/
    }

    fun showLogo(show: Boolean) { /* no-op*/
    }

    fun showTabBar(show: Boolean) { /* no-op*/
    }

    fun showBottomNav(show: Boolean) { /* no-op*/
    }

    fun toggleToolbarTransparency(enabled: Boolean, elevation: Boolean) { /* no-op*/
    }

    fun configureSearchToolBar(backgroundTransparent: Boolean) { /* no-op*/
    }

    fun showOfflineAlert()

    fun setCustomSkipConfiguration(customText: String, callback: () -> Unit = {}, iconRes: Int? = null) {
        // NO-OP
    }

    /**
     * Every argument is optional; they are those of [MessageDialog]: the small [header] and the
     * [bigHeader] (title) texts, each with an optional text appearance style.
     */
    fun showAlert(header: String? = null,
                  headerAppearance: Int? = null,
                  bigHeader: String? = null,
                  bigHeaderAppearance: Int? = null,
                  image: Drawable? = null,
                  buttonText: String? = null,
                  buttonAction: (() -> Unit)? = null,
                  secondaryButtonText: String? = null,
                  secondaryButtonStyle: MessageDialog.ButtonStyle = MessageDialog.ButtonStyle.SECONDARY,
                  secondaryButtonAction: (() -> Unit)? = null,
                  cancelable: Boolean = true, cancelAction: (() -> Unit)? = null, closeButtonVisible: Boolean = true, dismissAction: (() -> Unit)? = null)
}
