/*
 * Wraps the raw slot list from deserialization and exposes through slots only those slots still
 * bookable today.
 */
package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import java.time.temporal.ChronoUnit
import java.text.SimpleDateFormat
import java.util.Locale
import bundling.SettingsStrings.NNSettingsString
import app.ui.BooleanUtils.orFalse
import fendemex.FendeMexManager
import time.TimeSource

@JsonDeserialize(using = DeliverySlotsDeserializer::class)
data class DeliverySlots(
    private val _slots: List<DeliverySelection.DeliverySlot>
) {
    val slots: List<DeliverySelection.DeliverySlot>
        get() {
            // Recomputed on every read from the current time, so the result shrinks as time
            // passes. Now is shifted forward by slotAvailabilityBuffer minutes.
            val now = TimeSource.now.toInstant()
                .plus(FendeMexManager.slotAvailabilityBuffer.toLong(), ChronoUnit.MINUTES)

            val openSlots = _slots
                .filter { it.isOpen }

            val formatter = SimpleDateFormat(NNSettingsString("HomeDeliverySlotTimeParseFormat"), Locale.US)
            val today = TimeSource.now.toInstant().truncatedTo(ChronoUnit.DAYS)

            // Only slots that start and end today and whose closure time is still ahead
            return openSlots
                .filter { openSlot ->
                    val openTime = formatter.parse(openSlot.startDate)?.let { it.toInstant().minus(FendeMexManager.slotClosureBuffer.toLong(), ChronoUnit.MINUTES) }
                    val closeTime = formatter.parse(openSlot.endDate)?.toInstant()?.truncatedTo(ChronoUnit.DAYS)

                    // Day comparisons use Instant truncation, which works in UTC. With a closure
                    // buffer of 30 and an availability buffer of 60 at 10:00, a slot starting
                    // 11:45 closes at 11:15, after 11:00, so it is kept. One starting 11:20 closes
                    // at 10:50 and is dropped.
                    openTime?.truncatedTo(ChronoUnit.DAYS) == today
                        && closeTime == today
                        && openTime?.isAfter(now).orFalse()
                }
        }

}
