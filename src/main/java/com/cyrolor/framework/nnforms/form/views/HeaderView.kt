/*
 * A plain text view that shows a section header in the form. The init block gives it wrap-content
 * sizing plus start and end margins from header dimension resources. bindSection sets the text and
 * returns the view for the caller to add. The error and value methods go to FormFieldView.
 */
package com.cyrolor.framework.nnforms.form.views

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.welrovel.android.R
import app.ui.updateMargins
import app.forms2.FormFieldView

class HeaderView(context: Context) : AppCompatTextView(context), FormFieldView {
    init {
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        updateMargins(
            start = resources.getDimensionPixelSize(R.dimen.header_start_margin),
            end = resources.getDimensionPixelSize(R.dimen.header_end_margin)
        )
    }

    fun bindSection(sectionText: String): View {
        text = sectionText
        return this
    }

    override fun setLayoutError(error: String?) {
        super.setLayoutError(error)
    }

    override fun setValueFromForm(value: String) {
        super.setValueFromForm(value)
    }
}
