/*
 * Handles a network error on a forms screen according to errorCase. Every case dismisses the
 * progress bar, and case 0 also offers manual address entry.
 */
package app.forms2

import com.cyrolor.framework.nnforms.form.FormsFragment
import network.ErrorListener
import app.ui.ToastUtils.toast

class FormsErrorHandler(private val formsFragment: FormsFragment, private val errorCase: Int) : ErrorListener {
    override fun onErrorResponse(error: Throwable) {
        when (errorCase) {
            // Postcode lookup failed
            0 -> {
                formsFragment.dismissProgressBar()
                // The toast and the switch happen only while the fragment is still added.
                if (formsFragment.isAdded) {
                    toast("There was an error getting your postcode details, switching to manual entry")
                    formsFragment.switchToManualAddressEntry()
                }
            }
            else -> {
                formsFragment.dismissProgressBar()
            }
        }
    }
}
