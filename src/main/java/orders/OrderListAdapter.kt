/*
 * Binds each Order in a fixed list to an order summary card. Labels, status text and currency
 * templates come from settings strings, and colours depend on whether the order is active. The
 * tracking button's visibility and its target id come from the order number, which is split by a
 * settings prefix and delimiter, given a check digit, re-encoded in a settings radix and then put
 * back together. Taps on the details and tracking buttons go to the OrderListListener.
 */
package orders

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.OrderSummaryBinding
import app.ui.getLongValue
import app.ui.toFormattedCurrency
import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.NNSettingsString
import com.google.android.material.button.MaterialButton
import com.welrovel.android.R
import com.welrovel.android.orders.model.Order
import app.ui.ContextDrawableHelper.color
import app.ui.layoutInflater
import app.ui.showIf

/**
 * The list is read by position on each bind and is never changed here.
 */
class OrderListAdapter(private val orders: List<Order>, internal val listener: OrderListListener) :
    RecyclerView.Adapter<OrderListAdapter.OrderViewHolder>() {
    inner class OrderViewHolder(private val binding: OrderSummaryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(order: Order) {
            binding.apply {
                // Header labels are set again on every bind, so they always show the current
                // settings values.
                statusHeaderText.text = NNSettingsString("OrdersStatusHeader")
                orderingDateTitle.text = NNSettingsString("OrdersOrderingDateHeader")
                deliveryDateTitle.text = NNSettingsString("OrdersDeliveryDateHeader")
                quantityTitle.text = NNSettingsString("OrdersItemsHeader")
                totalTitle.text = NNSettingsString("OrdersTotalHeader")
                viewMoreButton.apply {
                    text = NNSettingsString("OrdersViewDetailsButton")
                    // Each bind replaces the click listener, so a recycled card always reports the
                    // order number and token of the order now shown.
                    setOnClickListener {
                        listener.getOrderDetails(
                            order.orderNo,
                            order.orderToken
                        )
                    }
                }
                progressView.inflateView(order)
                // The key is chosen by activity, giving "OrdersStatusCurrent" or
                // "OrdersStatusPast".
                temporalStatusText.text =
                    NNSettingsString("OrdersStatus${if (order.isActive) "Current" else "Past"}")
                orderNumberText.apply {
                    // The settings template's {ORDERNO} placeholder is replaced with this order's
                    // number.
                    text = NNSettingsString("OrdersOrderNo", mapOf("{ORDERNO}" to order.orderNo))
                    setTextColor(
                        color(
                            itemView.context,
                            if (order.isActive) R.color.iceland_green else R.color.iceland_medium_grey
                        )
                    )
                }
                statusBodyText.apply {
                    text = order.completionData.fulfilmentStatus
                    setTextColor(
                        color(
                            itemView.context,
                            if (order.isActive) R.color.iceland_green else R.color.iceland_dark_grey
                        )
                    )
                }
                setTrackingButton(binding.trackMyOrderButton, order)
                addressText.text = order.address
                orderingDateText.text = order.orderDate
                deliveryDateText.text = order.deliveryDate
                quantityText.text = "${order.quantity}"
                // The amount is formatted first and then inserted at the {AMOUNT} placeholder of
                // the CurrencyPrefix template.
                totalText.text = NNSettingsString("CurrencyPrefix", mapOf("{AMOUNT}" to order.orderTotal.toFormattedCurrency(false)))
            }
        }
    }

    /**
     * Builds the id used for tracking from the order number, and only sets a click listener when
     * that id can be parsed as a number.
     */
    fun setTrackingButton(trackMyOrderBtn: MaterialButton, order: Order) {
        trackMyOrderBtn.text = NNSettingsString("OrdersTrackOrderButtonText")
        val homeDelivery = NNSettingsString("OrdersTrackOrderHomeDeliveryPrefix")
        val orderModifiedDelimiter = NNSettingsString("OrdersTrackOrderHomeDeliveryDelimiter")
        val isHomeDelivery = order.orderNo.startsWith(homeDelivery)
        // The modification pattern comes from settings as a regex and may match anywhere in the
        // order number.
        val isModifiedOrder =
            NNSettingsString("OrdersTrackOrderOrderModifiedRegex").toRegex().containsMatchIn(order.orderNo)
        // With prefix P and delimiter D, the order number P123D4 gives [123, 4]. If there is no
        // delimiter the list has one element, so first and last are the same string.
        val stringSplitList = order.orderNo.removePrefix(homeDelivery).split(orderModifiedDelimiter)
        // The check digit setting goes in front of the numeric part: check digit 9 and part 123
        // give "9123", which is read as 9123. A result of -1 is treated as no usable id, so no
        // listener is set and trackAction stays null.
        val trackAction = "${NNSettingsInt("OrdersTrackOrderIdCheckDigit")}${stringSplitList.first()}".getLongValue()
            .takeUnless { it == -1L }?.let {
                // The number is written in the radix from settings; for example 9123 in radix 36
                // becomes "71f".
                var transformedOrderId = it.toString(NNSettingsInt("OrdersTrackOrderIdEncodingRadix"))
                // An order that is neither home delivery nor modified gets no branch and keeps the
                // bare encoded id.
                when {
                    isHomeDelivery && isModifiedOrder -> {
                        //homeDeliveryPrefix + DELIMITER + XXXXXXXXXX
                        transformedOrderId = "$homeDelivery$transformedOrderId$orderModifiedDelimiter${stringSplitList.last()}"
                    }
                    isHomeDelivery && !isModifiedOrder -> {
                        transformedOrderId = "$homeDelivery$transformedOrderId"
                    }
                    !isHomeDelivery && isModifiedOrder -> {
                        //XXXXXXXX + DELIMITER + XXXXXXXXXX
                        transformedOrderId = "$transformedOrderId$orderModifiedDelimiter${stringSplitList.last()}"
                    }
                }
                trackMyOrderBtn.setOnClickListener {
                    listener.trackMyOrder(transformedOrderId)
                }
            }
        // The button shows only when the tracking flag for this delivery type is on, delivery is
        // today, and the id could be encoded.
        trackMyOrderBtn.showIf {
            NNSettingsBool(
                if (isHomeDelivery) "OrdersTrackOrderHomeDeliveryTrackingEnabled"
                else "OrdersTrackOrderNonHDTrackingEnabled"
            ) && order.isDeliveryToday && trackAction != null
        }
    }

    override fun getItemCount(): Int {
        return orders.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        return OrderViewHolder(OrderSummaryBinding.inflate(parent.layoutInflater(), parent, false))
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(orders[position])
    }

    interface OrderListListener {
        fun getOrderDetails(orderId: String, orderToken: String)
        fun trackMyOrder(orderNumber: String)
    }

    companion object {
        const val viewType = 0
    }
}
