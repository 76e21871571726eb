/*
 * Wraps performAction as a (String) -> Unit function, passing each string through unchanged.
 */
package registration

import com.welrovel.android.registration.RegistrationSuccessFragment

class PerformActionReference(private val receiver: RegistrationSuccessFragment) : (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.performAction(p1)
    }
}
