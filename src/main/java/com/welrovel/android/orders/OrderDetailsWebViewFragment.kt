/*
 * Shows one order's details as HTML inside a web view. The companion's factory builds an Intent to
 * BaseActivity carrying a navigation action, page URL, title, order id and token; the fragment
 * reads id and token through argument delegates keyed by the same names. When the base class calls
 * loadInitialPage, the presenter fetches the order and answers through showOrderDetails or error.
 * The presenter is attached in onAttach and detached in onDetach, bracketing the fragment's
 * attachment.
 */
package com.welrovel.android.orders

import android.content.Context
import android.content.Intent
import androidx.navigation.fragment.findNavController
import network.ContentType
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.webview.WebViewFragment
import app.ui.FragmentArgumentDefinedDelegate
import app.navigation2.ActionRegistry
import app.navigation2.Encodings
import app.webview.InterceptingWebViewClient
import orders.OrderDetailsPresenter
import orders.OrderDetailsView
import orders.OrderWebViewClient
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.NNSettingsUrl
import app.ui.ToastUtils.toast

class OrderDetailsWebViewFragment : WebViewFragment(), OrderDetailsView {

    companion object {

        private const val ARG_ORDER_ID = "ARG_ORDER_ID"
        private const val ARG_ORDER_TOKEN = "ARG_ORDER_TOKEN"

        /**
         * The id and token extras use ARG_ORDER_ID and ARG_ORDER_TOKEN, the same keys the
         * delegates below read, so the names must stay in step.
         */
        fun createOrderDetailsWebviewIntent(context: Context, orderId: String, orderToken: String): Intent {

            return Intent(context, BaseActivity::class.java)
                .putExtra("ACTION", ActionRegistry.buildAction("GOTO_ORDER_DETAILS"))
                .putExtra("ARG_URL", NNSettingsUrl("OrderDetailsURL"))
                .putExtra("ARG_TITLE", NNSettingsString("OrderDetailsTitle"))
                .putExtra(ARG_ORDER_ID, orderId)
                .putExtra(ARG_ORDER_TOKEN, orderToken)
        }
    }

    private val orderId by FragmentArgumentDefinedDelegate<String>(ARG_ORDER_ID)
    private val orderToken by FragmentArgumentDefinedDelegate<String>(ARG_ORDER_TOKEN)

    override val client: InterceptingWebViewClient
        get() = clientLazy.value

    override val webviewConfigureKey: String = "OrderDetailsWebViewConfig"

    private val presenter: OrderDetailsPresenter = OrderDetailsPresenter()
    /**
     * The client is built on first read of client, not at construction, and receives this
     * fragment.
     */
    private val clientLazy: Lazy<OrderWebViewClient> = lazy { OrderWebViewClient(this) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onDetach() {
        // Detaches the presenter before super.onDetach, the reverse of the order used in onAttach.
        presenter.onDetach()
        super.onDetach()
    }

    override fun loadInitialPage() {
        presenter.loadOrderDetails(orderId, orderToken)
    }

    override fun showOrderDetails(html: String) {
        // Presenter results can arrive after the fragment is removed; returning early avoids
        // touching its views then.
        if (!isAdded) {
            return
        }

        // Relative links in the HTML resolve against the base class's url; the history URL is
        // null.
        binding?.webView?.loadDataWithBaseURL(url, html, ContentType.HTML.toString(), Encodings.UTF_8, null)
    }

    override fun error(message: String) {
        if (!isAdded) {
            return
        }
        toast(message)
        // After showing the message, the fragment leaves the screen instead of staying blank.
        findNavController().popBackStack()
    }
}
