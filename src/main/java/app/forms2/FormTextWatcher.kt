/*
 * Copies every text change of one field into the form data, keyed by the row's form field and
 * label.
 */
package app.forms2

import com.cyrolor.framework.nnforms.form.model.FormRow

class FormTextWatcher(private val formHelper: FormHelper, private val row: FormRow) :
    SimpleTextWatcher() {
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        formHelper.updateFormData(row.formField, row.label, s.toString())
    }
}
