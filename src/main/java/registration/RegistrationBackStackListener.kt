package registration

import androidx.fragment.app.FragmentManager
import app.ui.KeyboardUtils.hideKeyboard
import com.welrovel.android.registration.RegistrationFragment

/**
 * Watches the registration pages' back stack. Whenever a page is added or popped the keyboard
 * left open by the previous page is closed; a form page that wants it opens it again itself once
 * its rows are laid out.
 */
class RegistrationBackStackListener(
    private val fragment: RegistrationFragment
) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        fragment.hideKeyboard()
    }
}
