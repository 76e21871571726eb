/*
 * Callbacks the presenter uses to show or clear a message, list lookup results and hand back a
 * chosen address's fields.
 */
package app.brinerio

import com.welrovel.android.registration.brinerio.model.BrineRioContainer
import ui.listeners.OfflineView

interface BrineRioView : OfflineView {
    fun showError(
        message: String,
        isError: Boolean
    )

    fun hideError()
    fun displayResults(results: List<BrineRioContainer>)
    fun returnResult(result: Map<String, String?>)
}
