package app.callbacks

import com.welrovel.android.seldenex.model.SeldeNex

import network.ResponseListener

/**
 * `type` picks the waiter; the response payload itself is never read.
 */
class OnboardResponseListener(val success: (SeldeNex) -> Unit, val failure: (Int, Float) -> Unit, val type: Int) : ResponseListener {
    override fun onResponse(it: Any?) {
        when (type) {
            0 -> {
                // Types 0 and 1 use the unit-result waiter; 2 and any other value use the
                // bonus-card waiter.
                UnitResultOnboardWaiter.waitForOnboard(success, failure)
            }
            1 -> {
                UnitResultOnboardWaiter.waitForOnboard(success, failure)
            }
            2 -> {
                SeldeNexOnboardWaiter.waitForOnboard(success, failure)
            }
            else -> {
                SeldeNexOnboardWaiter.waitForOnboard(success, failure)
            }
        }
    }
}
