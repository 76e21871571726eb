/*
 * Holds one order as Jackson reads it from JSON and derives display text and state from it. Raw
 * date strings are parsed with apiDateFormat, then reformatted by the other formatters into
 * templates returned by NNSettingsString, with placeholder maps filling them. Activity and failure
 * checks parse JSON lists from NNSettingsString values and match them against the order's step or
 * status.
 */
package com.welrovel.android.orders.model

import android.annotation.SuppressLint
import app.net.JsonUtils
import bundling.SettingsStrings.NNSettingsString
import com.fasterxml.jackson.annotation.JsonProperty
import app.ui.NumberUtils.orZero
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import kotlin.math.abs

@SuppressLint("SimpleDateFormat")
data class Order(
    @JsonProperty("order_no") val orderNo: String = "",
    @JsonProperty("order_token") val orderToken: String = "",
    @JsonProperty("order_total") val orderTotal: Float = 0f,
    @JsonProperty("shipments") private val shipments: List<Shipment> = emptyList(),
    @JsonProperty("creation_date") private val creationDate: String,
    @JsonProperty("c_data") val completionData: CompletionData,
    @JsonProperty("c_windowStartTime") val startTime: String? = null,
    @JsonProperty("c_windowEndTime") val endTime: String? = null,
    @JsonProperty("product_items") private val productItems: List<ProductItem>? = null,
    @JsonProperty("c_isTopUp") val isTopUp: Boolean,
    @JsonProperty("status") val status: String = ""
) {

    /**
     * Every derived date goes through this parser first. Its pattern comes from the
     * OrderHistoryApiDateFormat key, and text that doesn't match makes parse throw ParseException.
     */
    private val apiDateFormat = SimpleDateFormat(NNSettingsString("OrderHistoryApiDateFormat"))
    private val orderHistoryDateFormat =
        SimpleDateFormat(NNSettingsString("OrderHistoryOrderingDateFormat"))
    private val orderHistoryDeliverWindowFormat =
        SimpleDateFormat(NNSettingsString("OrderHistoryDeliveryWindowTimeFormat"))
    private val orderHistoryDeliverWindowDateFormat =
        SimpleDateFormat(NNSettingsString("OrderHistoryDeliveryWindowDateFormat"))

    /**
     * Only the first shipment is read, so with no shipments both placeholder values are null.
     */
    val address: String
        get() = NNSettingsString(
            "OrderHistoryAddressText", mapOf(
                "{ADDRESS_1}" to shipments.firstOrNull()?.shippingAddress?.addressOne,
                "{POSTCODE}" to shipments.firstOrNull()?.shippingAddress?.postalCode
            )
        )

    /**
     * Needs endTime to be set and to match apiDateFormat.
     */
    val deliverTime: Date
        get() = apiDateFormat.parse(endTime)

    /**
     * Start and end times share the time pattern, while the date placeholder comes from startTime
     * alone.
     */
    val deliveryDate: String
        get() = NNSettingsString(
            "OrderHistoryDeliveryWindowText", mapOf(
                "{START_TIME}" to orderHistoryDeliverWindowFormat.format(apiDateFormat.parse(startTime)),
                "{END_TIME}" to orderHistoryDeliverWindowFormat.format(apiDateFormat.parse(endTime)),
                "{DELIVERY_DATE}" to orderHistoryDeliverWindowDateFormat.format(apiDateFormat.parse(startTime))

            )
        )

    /**
     * Fills the same placeholders as deliveryDate, but into the homescreen template key.
     */
    val deliveryDateHomescreen: String
        get() = NNSettingsString(
            "HomescreenOrderDeliveryText", mapOf(
                "{START_TIME}" to orderHistoryDeliverWindowFormat.format(apiDateFormat.parse(startTime)),
                "{END_TIME}" to orderHistoryDeliverWindowFormat.format(apiDateFormat.parse(endTime)),
                "{DELIVERY_DATE}" to orderHistoryDeliverWindowDateFormat.format(apiDateFormat.parse(startTime))
            )
        )

    val orderDate: String
        get() = orderHistoryDateFormat.format(apiDateFormat.parse(creationDate))

    /**
     * Adds up the item quantities. A null list yields null, which is then handed to orZero.
     */
    val quantity: Int
        get() = productItems?.sumBy {
            it.quantity
        }.orZero()

    /**
     * The step check and the day check must both hold.
     */
    val isActive: Boolean
        get() = isActiveStatus() && isDeliveryInFuture()

    /**
     * Compares calendar dates in the device's default time zone.
     */
    val isDeliveryToday: Boolean
        get() = deliverTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
            .equals(LocalDate.now())

    private fun isDeliveryInFuture(): Boolean {
        // Days are whole 24-hour blocks counted from the epoch in UTC, so a delivery stays in the
        // future for all of its UTC day. For example, an end time of 172_800_000 ms is day 2.
        val deliveryDay = toDays(apiDateFormat.parse(endTime).time)
        val todayDate = toDays(System.currentTimeMillis())
        return deliveryDay >= todayDate
    }

    /**
     * The match ignores case, and a null fulfilmentStatus gives false.
     */
    val isOutForDelivery: Boolean
        get() = NNSettingsString("OrdersStatusOutForDelivery").equals(
            completionData.fulfilmentStatus,
            true
        )


    private fun isActiveStatus(): Boolean {
        val type = JsonUtils.jackson.typeFactory.constructCollectionType(
            MutableList::class.java,
            Int::class.javaObjectType
        )
        // The setting must be a JSON array of integers such as [3,4]. Any read error leaves the
        // list empty, so no order counts as active.
        val listOfActiveStatus: List<Int> = try {
            JsonUtils.jackson.readValue(
                NNSettingsString("OrderActiveFulfilmentStep"),
                type
            )
        } catch (e: Exception) {
            emptyList()
        }
        return listOfActiveStatus.contains(completionData.fulfilmentStep)
    }

    private fun toDays(timeMillis: Long) = (timeMillis / DAY_IN_MILLIS).toInt()

    val isFailure: Boolean
        get() {
            val type = JsonUtils.jackson.typeFactory.constructCollectionType(
                MutableList::class.java,
                String::class.java
            )
            // Malformed setting JSON yields an empty list, so no status counts as a failure.
            val listOfFailureStatus: List<String> = try {
                JsonUtils.jackson.readValue(
                    NNSettingsString("OrderFailedStatus"),
                    type
                )
            } catch (e: Exception) {
                emptyList()
            }
            return listOfFailureStatus.contains(status)
        }

    /**
     * Gives the distance to the window start in either direction. A start two hours ago and one
     * two hours ahead both give 7_200_000.
     */
    fun getAbsTimeTilStartTime(): Long =
        abs(apiDateFormat.parse(startTime).time - System.currentTimeMillis())

    companion object {
        // Milliseconds in 24 hours, used by toDays.
        const val DAY_IN_MILLIS = 86_400_000
    }
}
