/*
 * A checkbox form row, inflated from a layout and held inside a LinearLayout. bindRow stores the
 * row, tags the view with its field and hands the box to FieldConfigurators. setValueFromForm
 * later maps a stored form value back to the checked state using that row. bindRow must run first,
 * or reading the lateinit row throws.
 */
package com.cyrolor.framework.nnforms.form.views

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.welrovel.android.R
import com.cyrolor.framework.nnforms.form.model.FormRow
import app.ui.layoutInflater
import app.forms2.FieldConfigurators
import app.forms2.FormFieldView
import app.forms2.FormHelper

class CheckBoxView(context: Context) : LinearLayout(context), FormFieldView {

    private val layout: View = layoutInflater().inflate(
        R.layout.item_checkbox,
        this,
        false
    )
    private val checkBox: CheckBox = layout.findViewById(R.id.form_checkbox)
    private lateinit var row: FormRow

    init {
        addView(layout)
        checkBox.isSaveEnabled = false
    }

    fun bindRow(row: FormRow, isLast: Boolean, helperInterface: FormHelper) : View {
        tag = row.formField
        this.row = row
        checkBox.text = row.placeHolder

        FieldConfigurators.configureCheckBox(checkBox, row, helperInterface)

        return this
    }

    override fun setLayoutError(error: String?) {
        super.setLayoutError(error)
    }

    /**
     * Row-specific values are checked before plain booleans. With selected "Y" and unselected "N",
     * "Y" checks the box and "N" clears it. Otherwise "true" in any letter case checks it, while
     * "", "yes" or "1" clear it.
     */
    override fun setValueFromForm(value: String) {

        if (row.selected.isNullOrEmpty().not() && value == row.selected){
            checkBox.isChecked = true
            return
        }

        if (row.unselected.isNullOrEmpty().not() && value == row.unselected){
            checkBox.isChecked = false
            return
        }

        checkBox.isChecked = if (value.isNotEmpty()) value.toBoolean() else false
    }
}
