/*
 * Handles account failures: HTTP status errors show the given message as a toast. Any other
 * throwable, or none at all, shows the fragment's offline alert.
 */
package app.callbacks

import app.network.HttpStatusException
import com.welrovel.android.account.MyAccountFragment
import app.ui.ToastUtils.toast

class OfflineErrorHandler(private val fragment: MyAccountFragment) : (String, Throwable?) -> Unit {

    override fun invoke(message: String, throwable: Throwable?) {
        if (throwable is HttpStatusException) {
            toast(message)
        } else {
            fragment.offlineAlert()
        }
    }
}
