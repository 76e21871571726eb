/*
 * Handles a fault callback for the landing screen by toasting the message and popping the back
 * stack. The throwable argument is ignored.
 */
package app.fendemex

import com.welrovel.android.fendemex.landing.FendeMexLandingFragment
import androidx.navigation.fragment.findNavController
import app.ui.ToastUtils.toast

class SignUpFaultHandler(private val landingFragment: FendeMexLandingFragment) :
    (String, Throwable?) -> Unit {
    override fun invoke(fault: String, throwable: Throwable?) {
        toast(fault)
        landingFragment.findNavController().popBackStack()
    }

}
