/*
 * Holds one transaction record that Jackson maps from JSON. daysSince turns its timestamp into the
 * NNSettingsPlural text for the number of whole days that have passed since then.
 */
package com.welrovel.android.seldenex.model

import android.annotation.SuppressLint

import com.fasterxml.jackson.annotation.JsonProperty

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

import bundling.SettingsStrings.NNSettingsPlural
import bundling.SettingsStrings.NNSettingsString

data class RecentTransaction(
    @JsonProperty("transactionReference") val reference: String?,
    @JsonProperty("timeStamp") val timeStamp: String,
    @JsonProperty("adjustmentAmount") val adjustmentAmount: Float,
    @JsonProperty("closingBalance") val closingBalance: Float,
    @JsonProperty("reason") val reason: String
) {

    @SuppressLint("SimpleDateFormat")
    fun daysSince(): String {
        val format = NNSettingsString("SeldeNexDateFormat")
        // parse throws ParseException when timeStamp does not match the configured
        // SeldeNexDateFormat.
        val date = try {
            SimpleDateFormat(format).parse(timeStamp)
        } catch (e: ParseException) {
            return timeStamp
        }
        val diff = System.currentTimeMillis() - date.time

        // toDays truncates toward zero, so 47 hours gives 1. A future timestamp gives 0 or a
        // negative count.
        val days = TimeUnit.MILLISECONDS.toDays(diff).toInt()
        return NNSettingsPlural("SeldeNexDaysAgo", days)
    }
}
