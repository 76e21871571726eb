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
     * Every argument is optional; title and message can each be given as plain text or as a
     * resource id.
     */
    fun showAlert(title: String? = null,
                  titleRes: Int? = null,
                  message: String? = null,
                  messageRes: Int? = null,
                  icon: Drawable? = null,
                  buttonText: String? = null,
                  buttonAction: (() -> Unit)? = null,
                  secondaryButtonText: String? = null,
                  secondaryButtonStyle: MessageDialog.ButtonStyle = MessageDialog.ButtonStyle.SECONDARY,
                  secondaryButtonAction: (() -> Unit)? = null,
                  cancelable: Boolean = true, onCancel: (() -> Unit)? = null, bigHeader: Boolean = true, onDismiss: (() -> Unit)? = null)
}
