/*
 * A read-only text view that shows a form row's label. The constructor gives it wrap-content
 * sizing and start and end margins from label dimension resources. The error and value methods
 * defer to FormFieldView, so the view takes no input of its own.
 */
package com.cyrolor.framework.nnforms.form.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.welrovel.android.R
import com.cyrolor.framework.nnforms.form.model.FormRow
import app.ui.updateMargins
import app.forms2.FormFieldView
import app.forms2.FormHelper

class LabelView(context: Context) : AppCompatTextView(context), FormFieldView {
    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        updateMargins(
            start = resources.getDimensionPixelSize(R.dimen.label_start_margin),
            end = resources.getDimensionPixelSize(R.dimen.label_end_margin)
        )
    }

    /**
     * Only row.label is used, and isLast and the helper are ignored. Unlike the input rows, no tag
     * is set from the row's field.
     */
    fun bindRow(row: FormRow, isLast: Boolean, helperInterface: FormHelper) : View {
        text = row.label
        return this
    }

    override fun setLayoutError(error: String?) {
        super.setLayoutError(error)
    }

    override fun setValueFromForm(value: String) {
        super.setValueFromForm(value)
    }
}
