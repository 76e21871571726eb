/*
 * Card barcode, number and optional balance, which the secondary constructor copies straight from
 * a Realm2SeldeNex record.
 */
package views

import com.welrovel.android.seldenex.model.Realm2SeldeNex

data class SeldeNexDetails(val barcode: String, val cardNumber: String, val balance: Float? = null) {
    constructor(seldeNex: Realm2SeldeNex) : this(
        barcode = seldeNex.barcode,
        cardNumber = seldeNex.cardNumber,
        balance = seldeNex.balance
    )
}
