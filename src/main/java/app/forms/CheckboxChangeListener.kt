/*
 * Mirrors a checkbox toggle into form data and then validates it: the chosen string is stored
 * through FormHelper for the row, and validation gets a lambda that passes its argument to
 * setLayoutError on the entry.
 */
package app.forms

import android.widget.CompoundButton
import app.forms2.FormHelper
import com.welrovel.android.forms.views.CheckboxEntry
import com.cyrolor.framework.nnforms.form.model.FormRow
import app.ui.BooleanUtils.then

class CheckboxChangeListener(
        private val uncheckedValue: String,
        private val helperInterface: FormHelper,
        private val row: FormRow,
        private val checkedValue: String,
        private val checkboxEntry: CheckboxEntry
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        // Falls back to uncheckedValue whenever then yields null.
        val value = isChecked.then { checkedValue } ?: uncheckedValue
        helperInterface.updateFormData(row.formField, row.label, value)
        helperInterface.passesValidation(row, value) { checkboxEntry.setLayoutError(it) }
    }
}
