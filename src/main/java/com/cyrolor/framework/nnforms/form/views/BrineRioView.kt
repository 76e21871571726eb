/*
 * A full-width button for a form row that starts a postcode lookup. The constructor sets its size,
 * margins and padding from dimension resources. bindRow tags the button with the row's field and
 * shows the row's placeholder as its text. It also installs a PostCodeLookUpClickListener built
 * from the helper and the row, so a tap hands control to that listener. The error and value
 * methods defer to the FormFieldView implementations.
 */
package com.cyrolor.framework.nnforms.form.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.welrovel.android.R
import com.cyrolor.framework.nnforms.form.model.FormRow
import listeners.PostCodeLookUpClickListener
import app.ui.updateMargins
import androidx.core.view.updatePadding
import app.forms2.FormFieldView
import app.forms2.FormHelper

class BrineRioView(context: Context) : AppCompatButton(context), FormFieldView {

    init {
        // Width matches the parent and height wraps the text, so the button spans the form's
        // width.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        updateMargins(
            start = resources.getDimensionPixelSize(R.dimen.postcode_lookup_start_margin),
            end = resources.getDimensionPixelSize(R.dimen.postcode_lookup_end_margin)
        )
        // Padding dimensions go in start, top, end, bottom order.
        updatePadding(
            resources.getDimensionPixelSize(R.dimen.postcode_lookup_start_padding),
            resources.getDimensionPixelSize(R.dimen.postcode_lookup_top_padding),
            resources.getDimensionPixelSize(R.dimen.postcode_lookup_end_padding),
            resources.getDimensionPixelSize(R.dimen.postcode_lookup_bottom_padding)
        )
    }

    /**
     * isLast is not used here. Each call replaces the tag, text and click listener, so a reused
     * button keeps nothing from the row it showed before.
     */
    fun bindRow(row: FormRow, isLast: Boolean, helperInterface: FormHelper) : View {
        tag = row.formField
        text = row.placeHolder
        setOnClickListener(
            PostCodeLookUpClickListener(
                helperInterface,
                row,
                1
            )
        )
        return this
    }

    override fun setLayoutError(error: String?) {
        super.setLayoutError(error)
    }

    override fun setValueFromForm(value: String) {
        super.setValueFromForm(value)
    }
}
