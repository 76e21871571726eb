/*
 * Callbacks that form widgets use to report selections, validate text and store values.
 * addAsterisk builds the label for required fields. buttonCallback is optional and has an empty
 * default.
 */
package app.forms2

import android.text.SpannableString
import com.cyrolor.framework.nnforms.form.model.FormRow
import com.cyrolor.framework.nnforms.form.model.Option

interface FormHelper {

    fun addAsterisk(value: String, imageResource: Int = 0, required: Boolean = true): SpannableString
    fun brineRioSelected(row: FormRow)
    fun datePickerSelected(row: FormRow, callback: (String) -> Unit)
    fun optionSelected(row: FormRow, callback: (Option) -> Unit)
    fun passesValidation(row: FormRow, text: String, checkTel: Boolean = true, callback: (String) -> Unit)
    fun updateFormData(name: String, label: String, value: String)
    fun buttonCallback(value: String?) {}
}
