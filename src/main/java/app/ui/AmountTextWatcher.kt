/*
 * Reformats an amount field as the user types: when an edit has at least one digit, the digits are
 * read as cents (for example "1234" becomes 12.34), reported to the callback as a Float, and
 * written back through the TopUpAmount template with the cursor at the end.
 */
package app.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import bundling.SettingsStrings.NNSettingsString
import java.math.BigDecimal

class AmountTextWatcher(private val editText: EditText, private val callback: (amount: Float) -> Unit) : TextWatcher {
	companion object {}

	override fun afterTextChanged(editable: Editable?) {
		editable.toString().filter { it.isDigit() }
			.takeIf { it.isNotEmpty() }
			?.apply {
				// Detached while the text is rewritten so that setText does not call this method
				// again, then reattached at the end.
				editText.removeTextChangedListener(this@AmountTextWatcher)
				val valueBigDecimal: BigDecimal = BigDecimal(this)
					.setScale(2, BigDecimal.ROUND_FLOOR)
					.divide(BigDecimal(100), BigDecimal.ROUND_FLOOR)
				callback(valueBigDecimal.toFloat())
				val amountText = NNSettingsString("TopUpAmount", mapOf("{AMOUNT}" to valueBigDecimal.toString()))
				editText.setText(amountText)
				editText.setSelection(amountText.length)
				editText.addTextChangedListener(this@AmountTextWatcher)
			}
	}

	override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) = Unit

	override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
