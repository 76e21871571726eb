/*
 * A free-text form field: a Material text input inflated into this LinearLayout. bindRow tags the
 * view with the row's field and sets up the hint and error display. It then lets
 * FieldConfigurators wire the edit text with a focus callback. Gaining focus shows the keyboard;
 * losing it validates the text through FormHelper and passes the result to setLayoutError. The
 * class is open, so subclasses inherit this binding.
 */
package com.cyrolor.framework.nnforms.form.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.welrovel.android.R
import com.cyrolor.framework.nnforms.form.model.FormRow
import app.ui.BooleanUtils.then
import app.ui.layoutInflater
import app.ui.KeyboardUtils.showKeyboard
import app.forms2.FieldConfigurators
import app.forms2.FormFieldView
import app.forms2.FormHelper

open class FieldEntryView(context: Context) : LinearLayout(context), FormFieldView {
    private val inputLayout: TextInputLayout
    private val editText: TextInputEditText


    init {
        val view = layoutInflater().inflate(R.layout.item_entry, this, true)
        inputLayout = view.findViewById(R.id.form_input_edit_layout)
        editText = view.findViewById(R.id.form_input_edit_text)
    }

    fun bindRow(row: FormRow, isLast: Boolean, helperInterface: FormHelper) : View {
        tag = row.formField

        // addAsterisk is called for every row because it is a plain argument, not a lambda. When
        // then yields null, the plain placeholder becomes the hint.
        inputLayout.hint = row.isRequired.then(helperInterface.addAsterisk(row.placeHolder)) ?: row.placeHolder
        inputLayout.isHintEnabled = true
        inputLayout.isHintAnimationEnabled = true
        // Turning this on up front reserves room for error text, so the layout does not shift when
        // validation first fails.
        inputLayout.isErrorEnabled = true

        FieldConfigurators.configureEditText(
            row,
            editText,
            isLast,
            helperInterface,
            callback = { hasFocus ->
                if (hasFocus) {
                    showKeyboard()
                } else {
                    helperInterface.passesValidation(row, editText.text.toString()) { setLayoutError(it) }
                }
            }
        )
        return this
    }

    override fun setLayoutError(error: String?) {
        inputLayout.setError(error)
    }

    override fun setValueFromForm(value: String) {
        editText.setText(value)
    }
}
