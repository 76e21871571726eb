/*
 * Fetches the customer through the APIRefreshSeldeNex call and hands back the sync response
 * unchanged, acting on a success before returning it. A success whose seldeNexServiceAlive flag is
 * explicitly false logs a service-down event, while a null flag logs nothing. Because the work
 * runs inside also, callers receive the same response object whatever the side effects do.
 */
package app.callbacks

import app.navigation2.ApiRequest
import com.welrovel.android.account.model.Customer
import com.cyrolor.framework.nnnetwork.network.model.SyncResponse
import contentfilter.ContentFilter
import telemetry.Telemetry

class RefreshSeldeNexRequest:
    suspend () -> SyncResponse<Customer> {
    override suspend fun invoke(): SyncResponse<Customer> =
        ApiRequest(Customer::class.java)
            .apiKey("APIRefreshSeldeNex")
            .sync()
            .also {
                if (it is SyncResponse.Success) {
                    if (it.response.seldeNexServiceAlive == false) {
                        Telemetry.logEvent(
                            "SeldeNexServiceDown", mapOf(
                                "Refresh point" to "Refresh Bonus Card",
                            )
                        )
                    }
                    // Runs on every successful refresh, so the seldeNex filter follows the latest
                    // hasLinkedSeldeNex value. Failures leave it as it was.
                    ContentFilter.getInstance().addFilter(
                        "seldeNex",
                        it.response.hasLinkedSeldeNex.toString()
                    )
                }
            }
}
