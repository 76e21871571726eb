/*
 * Sets up Android input widgets from FormRow definitions so that input reaches a FormHelper.
 * Required rows are labelled through the helper's addAsterisk. Checkboxes write their selected or
 * unselected value on change. Plain text fields push every edit through FormTextWatcher and get
 * their input type from the row type. Date and option fields have their key listener removed, so
 * typing does nothing and only focus changes reach the caller's callback.
 */
package app.forms2

import android.graphics.drawable.Drawable
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import com.cyrolor.framework.nnforms.form.model.FormRow
import app.ui.BooleanUtils.then

class FieldConfigurators {

    companion object {

        fun configureCheckBox(checkBox: CheckBox, row: FormRow, helperInterface: FormHelper) {
            // Values written to the form data when checked/unchecked, falling back to "true"/"false"
            val selectedText = (!row.selected.isNullOrEmpty()).then(row.selected) ?: "true"
            val unselectedText = (!row.unselected.isNullOrEmpty()).then(row.unselected) ?: "false"

            checkBox.text = row.isRequired.then(helperInterface.addAsterisk(row.label)) ?: row.label
            // Making the checkbox unfocusable keeps it out of focus movement between the text
            // fields.
            checkBox.isFocusable = false
            checkBox.isFocusableInTouchMode = false
            checkBox.setOnCheckedChangeListener(CheckedChangeListener(selectedText, unselectedText, helperInterface, row))
        }

        fun configureDateEditText(row: FormRow, editText: EditText, lastField: Boolean, helperInterface: FormHelper, callback: (View, Boolean) -> Unit) {
            // With no key listener, the text can only be set from code. The callback receives both
            // the view and the focus state.
            editText.keyListener = null
            editText.hint = row.isRequired.then(helperInterface.addAsterisk(row.placeHolder)) ?: row.placeHolder
            editText.setSingleLine()
            editText.setOnFocusChangeListener { view, hasFocus -> callback(view, hasFocus) }
        }

        fun configureEditText(row: FormRow, editText: EditText, lastField: Boolean, helperInterface: FormHelper, callback: (Boolean) -> Unit) {
            // The last field gets a Done action and every other field gets Next. For example, in a
            // three-field form only the third field shows Done.
            editText.imeOptions = lastField.then(EditorInfo.IME_ACTION_DONE) ?: EditorInfo.IME_ACTION_NEXT
            editText.setSingleLine()
            setFieldType(row.type, editText)
            editText.setOnFocusChangeListener { _, hasFocus -> callback(hasFocus) }
            editText.addTextChangedListener(FormTextWatcher(helperInterface, row))
        }

        fun configureOptionEditText(row: FormRow, editText: EditText, lastField: Boolean, helperInterface: FormHelper, drawable: Drawable? = null, callback: (Boolean) -> Unit) {
            editText.setKeyListener(null)
            editText.imeOptions = EditorInfo.IME_ACTION_NEXT
            editText.maxLines = 1
            // The drawable goes at the end of the field. When none is passed, the existing
            // compound drawables are left as they are.
            if (drawable != null) {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
            editText.setOnFocusChangeListener { _, hasFocus -> callback(hasFocus) }
        }

        /**
         * Matching is exact, so any unrecognised type string falls to the else branch and gets
         * sentence capitalisation.
         */
        fun setFieldType(type: String, editText: EditText) {
            when (type) {
                "NUMERIC" -> editText.inputType = InputType.TYPE_CLASS_NUMBER
                "PASSWORD" -> editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                "EMAIL" -> editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                "NUMERIC_PASSWORD" -> {
                    // This keeps the number keypad while the transformation method masks the
                    // digits as they are shown.
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                    editText.transformationMethod = PasswordTransformationMethod()
                }
                "CAPS" -> editText.inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
                "DATE" -> editText.inputType = InputType.TYPE_DATETIME_VARIATION_DATE
                else -> editText.inputType = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            }
        }

    }
}
