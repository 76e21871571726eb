package app.ixlabex

import android.widget.ImageView

/**
 * Discards the target returned by ManagedImages.loadIxlaBex; call that directly to keep it.
 */
fun ImageView.loadIxlaBex(imageKey: String, noPlaceHolder: Boolean = false, callback: ((Boolean) -> Unit)? = null)
{
    ManagedImages.loadIxlaBex(this, imageKey, noPlaceHolder, callback)
}
