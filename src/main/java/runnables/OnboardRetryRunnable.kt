package runnables

import app.callbacks.SeldeNexApi
import com.welrovel.android.seldenex.model.Realm2SeldeNex

/**
 * The next poll of [SeldeNexApi.waitForOnboard], one attempt on from [attempt].
 */
class OnboardRetryRunnable(
    private val api: SeldeNexApi,
    private val success: (Realm2SeldeNex) -> Unit,
    private val failure: (String, Throwable?) -> Unit,
    private val attempt: Int
) : Runnable {
    override fun run() {
        api.waitForOnboard(success, failure, attempt + 1)
    }
}
