/*
 * Lets callers get a user message even when the Fault is null.
 */
@file:JvmName("FaultKt")

package com.welrovel.android.base.model

import bundling.SettingsStrings.NNSettingsString

fun Fault?.safeFriendlyMessage(): String = this?.friendlyMessage() ?: NNSettingsString("GenericErrorMessage")
