/*
 * Shows the single most relevant active order on the home screen as a card. retrieveData asks
 * OrderRepository for orders, keeps those that are active and not failed, and picks the one with
 * the smallest getAbsTimeTilStartTime. It wraps that order in OrderModuleData and passes it to
 * onResponse. bindData fills the card texts and swaps the progress view for the card. If no order
 * qualifies, or the request fails, hideModule is called instead.
 */
package com.welrovel.android.homescreen.modules.activeorder

import android.content.Context

import app.ui.binding.ModuleOrderBinding

import bundling.SettingsStrings.NNSettingsString

import com.cyrolor.framework.nnhomescreens.modules.BaseModule

import orders.OrderRepository

import app.ui.gone
import app.ui.layoutInflater
import app.ui.show

/**
 * The module for the active order.
 */
class OrderModule(
    context: Context,
    dataBaseUrl: String,
    actionCallback: (String?) -> Unit
) : BaseModule<OrderModule.OrderModuleData>(context, dataBaseUrl, actionCallback) {
    /**
     * The binding is inflated lazily on first access, which is the setLayout call in init.
     */
    private val binding: ModuleOrderBinding by lazy { ModuleOrderBinding.inflate(layoutInflater()) }

    init {
        wrapContentHeight = true
        setLayout(binding.root)
    }

    override fun bindData(moduleData: OrderModuleData): Boolean = with(binding) {
        orderTitleTextView.text = NNSettingsString("HomescreenOrdersTitle")
        orderDeliverDateTitleTextView.text = NNSettingsString("HomescreenOrdersDeliveryDate")
        orderNumberTextView.text = NNSettingsString("OrdersOrderNo", mapOf("{ORDERNO}" to moduleData.orderNo))
        orderStatusTextView.text = moduleData.orderStatus
        orderDeliverDateTextView.text = moduleData.orderDate
        // The progress view is hidden and the title and card are shown only here, so they become
        // visible once data has been bound.
        orderProgress.gone()
        orderTitleTextView.show()
        moduleOrderCard.show()
        true
    }

    override fun retrieveData() {
        // For example, two qualifying orders with absolute times 120 and 30 select the second. The
        // error callback ignores both of its arguments and hides the module.
        OrderRepository.retrieveOrders({ orders ->
            orders.asSequence()
                .filter { it.isActive && !it.isFailure}
                .minByOrNull { it.getAbsTimeTilStartTime() }?.let {
                // orderNo later replaces the {ORDERNO} placeholder in the OrdersOrderNo settings
                // string.
                onResponse(OrderModuleData(it.orderNo, it.completionData.fulfilmentStatus, it.deliveryDateHomescreen))
            } ?: hideModule()
        }) { _, _ -> hideModule() }
    }

    /**
     * The module data class.
     * @property orderNo the order number
     * @property orderStatus the order status
     * @property orderDate the delivery date
     */
    data class OrderModuleData(
        val orderNo: String,
        val orderStatus: String,
        val orderDate: String
    )
}
