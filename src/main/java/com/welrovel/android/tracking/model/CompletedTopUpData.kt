/*
 * Carries the order number, order value and optional payment type of a completed top-up.
 */
package com.welrovel.android.tracking.model

data class CompletedTopUpData(val orderNo: String, val orderValue: Double, val paymentType: String?)
