/*
 * Sets the basket fragment's proceed button text from each transaction it receives. The
 * currency-formatted balance is nested inside the proceed call-to-action template.
 */
package app.fendemex.basket

import bundling.SettingsStrings
import com.welrovel.android.fendemex.basket.FendeMexBasketFragment
import com.welrovel.android.fendemex.models.SalesTransaction

class BalanceUpdater(private val fragment: FendeMexBasketFragment) : (SalesTransaction?) -> Unit {

    override fun invoke(transaction: SalesTransaction?) {
        // A null transaction or balance gives an empty amount, and without a binding nothing is
        // set.
        fragment.binding?.fendeMexBasketProceed?.text = SettingsStrings.NNSettingsString("FendeMexProceedCtaFormat", mapOf("{TOTAL_PRICE}" to
            SettingsStrings.NNSettingsString("CurrencyPrefix" , mapOf("{AMOUNT}" to (transaction?.balance ?: "")))
        ))
    }
}
