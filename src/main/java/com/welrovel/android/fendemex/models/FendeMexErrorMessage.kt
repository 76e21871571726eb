package com.welrovel.android.fendemex.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A simple POJO representing message values being received from the Scan & Go back-end
 */
data class FendeMexErrorMessage(@JsonProperty("Value") val value: String?)
