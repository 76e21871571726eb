/*
 * Runs one fixed action on the account fragment each time it is invoked, ignoring its Unit
 * argument.
 */
package app.callbacks

import com.welrovel.android.account.MyAccountFragment

class PerformActionCallback(
    private val fragment: MyAccountFragment,
    private val action: String
) : (Unit) -> Unit {

    override fun invoke(it: Unit) {
        fragment.performAction(action)
    }
}
