/*
 * Holds the current FendeMex session: a few in-memory fields plus a transaction id and a booked
 * delivery slot kept in preferences. The stored keys form a chain. The transaction id is keyed by
 * seldeNexNumber, and the slot and its booking time are keyed by that transaction id, so changing
 * seldeNexNumber changes which saved slot is seen.
 */
package fendemex

import app.net.JsonUtils
import com.welrovel.android.fendemex.models.DeliverySelection
import com.welrovel.android.fendemex.models.StoreConfig
import telemetry.Preferences.getLong
import telemetry.Preferences.getString
import telemetry.Preferences.putLong
import telemetry.Preferences.putString
import telemetry.Preferences.remove
import time.TimeSource

class FendeMexSession {
    var storeConfig: StoreConfig? = null
    var hasBookedDelivery: Boolean = false
    var storeId: String = ""
    var seldeNexNumber = ""
    /**
     * Stored per seldeNexNumber, so seldeNexNumber must be set before this is read or written.
     */
    var savedTransactionId: String
        get() {
            // For example, seldeNexNumber "42" gives the key PREF_TRANSACTION_ID_42, and an id
            // that was never set reads as an empty string.
            val key = String.format(PREF_TRANSACTION_ID_FORMAT, seldeNexNumber)
            return getString(key, "")
        }
        set(transactionId) {
            val key = String.format(PREF_TRANSACTION_ID_FORMAT, seldeNexNumber)
            putString(key, transactionId)
        }
    /**
     * Keyed by savedTransactionId, so it depends on seldeNexNumber as well. Reads -1 when nothing
     * is stored.
     */
    var slotBookedTime: Long
        set(slotBookedTime) {
            val key = String.format(PREF_BOOKED_SLOT_TIME_KEY_FORMAT, savedTransactionId)
            putLong(key, slotBookedTime)
        }
        get() {
            val key = String.format(PREF_BOOKED_SLOT_TIME_KEY_FORMAT, savedTransactionId)
            return getLong(key, -1)
        }

    var bookedDeliverySlot: DeliverySelection.DeliverySlot?
        get() {
            val key = String.format(PREF_BOOKED_SLOT_KEY_FORMAT, savedTransactionId)
            return JsonUtils.`object`(getString(key), DeliverySelection.DeliverySlot::class.java)
        }
        set(deliverySlot) {
            val key = String.format(PREF_BOOKED_SLOT_KEY_FORMAT, savedTransactionId)
            putString(key, JsonUtils.string(deliverySlot))
            // Every write of the slot also stamps the current time, so slotBookedTime tracks when
            // the slot was last saved.
            slotBookedTime = TimeSource.now.time
        }

    fun clearSavedData() {
        // The slot keys are removed before the transaction id key because they are built from
        // savedTransactionId; removing the id first would make it read empty and leave the slot
        // entries behind.
        remove(String.format(PREF_BOOKED_SLOT_KEY_FORMAT, savedTransactionId))
        remove(String.format(PREF_BOOKED_SLOT_TIME_KEY_FORMAT, savedTransactionId))
        remove(String.format(PREF_TRANSACTION_ID_FORMAT, seldeNexNumber))
        // These three keys are fixed names shared by every transaction rather than built per
        // transaction.
        remove(PREF_DELIVERY_OPTION_SELECTED)
        remove(PREF_OPTIONAL_ALERT_SHOWN)
        remove(PREF_COUNTDOWN_WARNING_SHOWN)
    }

    companion object {
        private const val PREF_BOOKED_SLOT_KEY_FORMAT = "PREF_BOOKED_SLOT_%s"
        private const val PREF_BOOKED_SLOT_TIME_KEY_FORMAT = "PREF_BOOKED_SLOT_TIME_%s"
        private const val PREF_TRANSACTION_ID_FORMAT = "PREF_TRANSACTION_ID_%s"
        private const val PREF_DELIVERY_OPTION_SELECTED = "selectedDeliveryOption"
        private const val PREF_OPTIONAL_ALERT_SHOWN = "optionalAlertShown"
        private const val PREF_COUNTDOWN_WARNING_SHOWN = "countdown_warning_shown"
    }
}
