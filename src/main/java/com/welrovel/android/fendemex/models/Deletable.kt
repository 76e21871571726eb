/*
 * Contract for items that expose an itemId string.
 */
package com.welrovel.android.fendemex.models

interface Deletable {
    val itemId: String
}
