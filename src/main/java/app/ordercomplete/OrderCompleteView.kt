/*
 * Contract the order-complete presenter calls, where each set method takes a heading and its
 * content, and loader calls are inherited through OfflineView.
 */
package app.ordercomplete

import ui.listeners.OfflineView

interface OrderCompleteView: OfflineView {
    fun failedToFindOrder()
    fun configureHeader()
    fun setTopUpDateSection(heading: String, content: String)
    fun setTopUpSummary(heading: String, content: String)
    fun setTopUpValueSection(heading: String, content: String)
    fun setSeldeNexSection(heading: String, content: String)
}
