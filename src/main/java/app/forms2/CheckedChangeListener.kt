package app.forms2

import android.widget.CompoundButton
import com.cyrolor.framework.nnforms.form.model.FormRow

/**
 * Writes a checkbox row's value into the form data on every toggle: [selectedText] when checked,
 * [unselectedText] when not.
 */
class CheckedChangeListener(
    private val selectedText: String,
    private val unselectedText: String,
    private val helperInterface: FormHelper,
    private val row: FormRow
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        helperInterface.updateFormData(row.formField, row.label, if (isChecked) selectedText else unselectedText)
    }
}
