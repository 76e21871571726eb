/*
 * A form field filled from a chosen option, built on a Material text input inflated into this
 * LinearLayout. bindRow tags it with the row's field and sets the hint, adding an asterisk for
 * required rows. It then lets FieldConfigurators wire the edit text with a focus callback. Gaining
 * focus asks FormHelper to offer the row's options and writes the chosen option's label into the
 * text. Losing focus validates that text and shows the result as the layout's error.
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
import app.forms2.FieldConfigurators
import app.forms2.FormFieldView
import app.forms2.FormHelper

open class OptionsEditTextView(context: Context) : LinearLayout(context), FormFieldView {
    private val inputLayout: TextInputLayout
    private val editText: TextInputEditText

    init {
        val view = layoutInflater().inflate(R.layout.item_entry, this, true)
        inputLayout = view.findViewById(R.id.form_input_edit_layout)
        editText = view.findViewById(R.id.form_input_edit_text)
    }

    fun bindRow(row: FormRow, isLast: Boolean, helperInterface: FormHelper) : View {
        tag = row.formField

        inputLayout.hint = row.isRequired.then(helperInterface.addAsterisk(row.placeHolder)) ?: row.placeHolder
        inputLayout.isHintEnabled = true
        inputLayout.isHintAnimationEnabled = true
        inputLayout.isErrorEnabled = true

        FieldConfigurators.configureOptionEditText(
            row,
            editText,
            isLast,
            helperInterface,
            callback = { hasFocus ->
                if (hasFocus) {
                    // The field shows the option's label, and that label is the text validation
                    // later reads when focus leaves.
                    helperInterface.optionSelected(row) { editText.setText(it.label) }
                } else {
                    helperInterface.passesValidation(row, editText.text.toString()) { setLayoutError(it) }
                }
            },
        )
        return this
    }

    override fun setLayoutError(error: String?) {
        inputLayout.error = error
    }

    override fun setValueFromForm(value: String) {
        editText.setText(value)
    }
}
