/*
 * Once a response arrives, starts waiting for card onboarding and ignores the response body. Types
 * 0 and 1 wait on LegacySeldeNexService; type 2 and any other value wait on SeldeNexService, each
 * with the same success and failure callbacks.
 */
package app.callbacks

import com.welrovel.android.seldenex.model.Realm2SeldeNex

import network.ResponseListener

class OnboardResponseListener<T>(val success: (Realm2SeldeNex) -> Unit, val failure: (String, Throwable?) -> Unit, val type: Int) : ResponseListener<T> {
    override fun onResponse(response: T) {
        when (type) {
            0 -> {
                LegacySeldeNexService.waitForOnboard(success, failure)
            }
            1 -> {
                LegacySeldeNexService.waitForOnboard(success, failure)
            }
            2 -> {
                SeldeNexService.waitForOnboard(success, failure)
            }
            else -> {
                SeldeNexService.waitForOnboard(success, failure)
            }
        }
    }
}
