/*
 * Lists the user's orders and reacts to actions on each row. Once the view exists it shows a
 * loader and asks the presenter for orders, which answers through one of three callbacks. A list
 * fills the recycler and hides the empty-state group, no orders shows that group with texts from
 * settings, and an error navigates home; each callback then hides the loader. The adapter reports
 * row actions back here: tracking opens an external URL built from a settings template, and
 * details opens the order details screen through its intent factory. The binding exists only
 * between onCreateView and onDestroyView, so every view access goes through the nullable binding.
 */
package com.welrovel.android.orders

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FragmentOrdersBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.orders.model.Order
import views.DividerItemDecoration
import orders.OrderListAdapter
import orders.OrdersPresenter
import orders.OrdersView
import app.ui.gone
import app.ui.show

class OrdersFragment : BaseFragment<OrdersView, OrdersPresenter>(),
    OrdersView, OrderListAdapter.OrderListListener {

    /**
     * Created on first use; onAttach is the first caller, so the presenter exists before the view
     * asks for orders.
     */
    private val presenterLazy: Lazy<OrdersPresenter> = lazy { OrdersPresenter() }
    private var binding: FragmentOrdersBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenterLazy.value.onAttach(this)
    }

    override fun onDetach() {
        super.onDetach()
        presenterLazy.value.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentOrdersBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy; callbacks that arrive later find null and skip
        // their view updates.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLoader(true, true)
        presenterLazy.value.getOrders()
    }

    override fun onOrdersReceived(orders: List<Order>) {
        binding?.ordersRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration())
            // Passing this fragment as listener routes row actions to trackMyOrder and
            // getOrderDetails.
            adapter = OrderListAdapter(orders, this@OrdersFragment)
            show()
        }
        binding?.ordersEmptyBasketGroup?.gone()
        hideLoader()
    }

    override fun onNoOrders() {
        binding?.apply {
            ordersEmptyBasketGroup.show()
            ordersEmptyTitle.text = NNSettingsString("OrdersEmptyTitle")
            ordersEmptyDescription.text = NNSettingsString("OrdersEmptyDescription")
            ordersRecyclerView.gone()
        }
        hideLoader()
    }

    override fun onErrorRetrievingOrders() {
        // A failed fetch leaves the orders screen for home instead of showing an empty list.
        performAction("GOTO_HOME")
        hideLoader()
    }

    override fun trackMyOrder(orderIdEncoded: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // The settings string is a URL template; the map supplies the value for its
            // {ORDER_ID_ENCODED} placeholder.
            data = Uri.parse(
                NNSettingsString(
                    "OrdersTrackOrderButtonActionURL",
                    mapOf("{ORDER_ID_ENCODED}" to orderIdEncoded)
                )
            )
        }
        // ACTION_VIEW hands the URI to whichever app handles it; startActivity throws
        // ActivityNotFoundException if no app does.
        startActivity(intent)
    }

    override fun getOrderDetails(orderNo: String, orderToken: String) {
        // Skipped when the fragment has no context, because the intent needs one.
        context?.let {
            val intent = OrderDetailsWebViewFragment.createOrderDetailsWebviewIntent(it, orderNo, orderToken)
            startActivity(intent)
        }
    }

}
