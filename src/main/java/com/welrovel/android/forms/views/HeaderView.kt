package com.welrovel.android.forms.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.forms2.FormFieldView
import app.ui.binding.FormHeaderBinding
import app.ui.gone
import app.ui.layoutInflater
import app.ui.showIf
import com.cyrolor.framework.nnforms.form.model.CustomFormValues
import com.cyrolor.framework.nnforms.form.model.FormRow

/**
 * The app's page header (background, logo, title, subtitle and sub-subtitle), used as a form's
 * `HEADER` row and as a view in layouts. Logo and skip text stay hidden unless the host shows
 * them.
 */
class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), FormFieldView {

    private val binding = FormHeaderBinding.inflate(layoutInflater(), this)

    init {
        binding.logo.gone()
        binding.subSubtitle.gone()
    }

    /**
     * Shows the row's label as the title and its placeholder as the subtitle. A form field token
     * in either, such as `{FIRSTNAME}`, is replaced with the value entered for it. Returns this,
     * so it can be added directly.
     */
    fun bindHeader(row: FormRow, formData: Map<String, CustomFormValues>): View {
        tag = row.formField
        binding.title.text = fillIn(row.label, formData)
        val subtitle = fillIn(row.placeHolder, formData)
        binding.subtitle.text = subtitle
        binding.subtitle.showIf { subtitle.isNotEmpty() }
        return this
    }

    private fun fillIn(text: String, formData: Map<String, CustomFormValues>): String =
        formData.entries.fold(text) { filled, (field, value) -> filled.replace(field, value.value) }
}
