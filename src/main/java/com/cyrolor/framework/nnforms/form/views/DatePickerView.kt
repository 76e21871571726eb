/*
 * A date field made of a Material text input inflated into this LinearLayout, where focus changes
 * drive date picking and validation through FormHelper. bindRow tags the view and passes the edit
 * text to FieldConfigurators with a focus callback. Gaining focus asks the helper for a date and
 * writes the returned text back. Losing focus validates the current text and shows the result as
 * the layout's error.
 */
package com.cyrolor.framework.nnforms.form.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.welrovel.android.R
import com.cyrolor.framework.nnforms.form.model.FormRow
import app.ui.layoutInflater
import app.forms2.FieldConfigurators
import app.forms2.FormFieldView
import app.forms2.FormHelper

class DatePickerView(context: Context) : LinearLayout(context), FormFieldView {
    private val inputLayout: TextInputLayout
    private val editText: TextInputEditText

    init {
        // Because the inflated layout is attached to this view, the returned view is this layout,
        // so both lookups search its new children.
        val view = layoutInflater().inflate(R.layout.item_entry, this, true)
        inputLayout = view.findViewById(R.id.form_input_edit_layout)
        editText = view.findViewById(R.id.form_input_edit_text)
    }

    fun bindRow(row: FormRow, isLast: Boolean, helperInterface: FormHelper) : View {
        tag = row.formField

        // Only hint display and animation are switched on here; the hint text is not set from the
        // row in this method.
        inputLayout.isHintEnabled = true
        inputLayout.isHintAnimationEnabled = true

        FieldConfigurators.configureDateEditText(
            row,
            editText,
            isLast,
            helperInterface,
            callback = { _, hasFocus ->
                if (hasFocus) {
                    helperInterface.datePickerSelected(row) { editText.setText(it) }
                } else {
                    helperInterface.passesValidation(row, editText.text.toString()) { setLayoutError(it) }
                }
            }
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
