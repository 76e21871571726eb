/*
 * Models the rows of a delivery selection list as a sealed hierarchy, each subtype reporting a
 * fixed view type from 0 to 3. DeliverySlot is also a Jackson-mapped server model. Its start and
 * end strings are parsed with a settings-provided pattern to build a display window and a closure
 * time.
 */
package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.annotation.JsonProperty
import com.welrovel.android.account.address.model.Address
import bundling.SettingsStrings.NNSettingsString
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import fendemex.FendeMexManager

sealed class DeliverySelection {
    abstract fun viewType(): Int

    //region Address section
    data class DeliveryAddress(val address: Address): DeliverySelection() {
        override fun viewType(): Int = 0
    }
    //endregion

    //region Slot Section
    object DeliverySlotHeader: DeliverySelection() {
        override fun viewType(): Int = 1
    }

    data class DeliverySlot(
        @JsonProperty("Id") val id: Int,
        @JsonProperty("StartDateTimeWindow") val startDate: String,
        @JsonProperty("EndDateTimeWindow") val endDate: String,
        @JsonProperty("InDeliveryZone") val preferred: Boolean,
        @JsonProperty("IsOpen") val isOpen: Boolean,
    ): DeliverySelection() {
        /**
         * Both strings use the same parse pattern and the same output pattern. If either parse
         * returns null the result is an empty string; otherwise the {START} and {END} placeholders
         * of the HomeDeliverySlotFormat template are filled in.
         */
        fun getTimeWindow(): String {
            val parser = SimpleDateFormat(NNSettingsString("HomeDeliverySlotTimeParseFormat"), Locale.US)
            val formatter = SimpleDateFormat(NNSettingsString("HomeDeliverySlotTimeFormat"), Locale.US)
            val startTime = parser.parse(startDate)?.let { formatter.format(it) } ?: return ""

            val endTime = parser.parse(endDate)?.let { formatter.format(it) } ?: return ""

            val replacements = mapOf(
                "{START}" to startTime,
                "{END}" to endTime
            )

            return NNSettingsString("HomeDeliverySlotFormat", replacements)
        }

        /**
         * Closure is the start instant minus slotClosureBuffer minutes, in epoch millis; for
         * example, a buffer of 30 moves it 1,800,000 ms earlier. Returns null when the start does
         * not parse.
         */
        fun getCloseTime(): Long? {
            val parser = SimpleDateFormat(NNSettingsString("HomeDeliverySlotTimeParseFormat"), Locale.US)

            return parser.parse(startDate)?.time?.let {
                it - TimeUnit.MINUTES.toMillis(FendeMexManager.slotClosureBuffer.toLong())
            }
        }

        override fun viewType(): Int = 2
    }

    object DeliverySlotSeeMore: DeliverySelection() {
        override fun viewType(): Int = 3
    }
    //endregion
}
