/*
 * Checkbox form field that hands the row's checked and unchecked strings to CheckboxChangeListener
 * and maps form values back to its checked state. bindRow must run first: it tags the view with
 * formField, stores the row, wires the listener and sets the label. The label comes from an
 * attributed setting when one resolves, and otherwise from the placeholder. Error text shows only
 * when it is non-blank.
 */
package com.welrovel.android.forms.views

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import com.welrovel.android.forms.model.AttributedSetting
import com.cyrolor.framework.nnforms.form.model.FormRow
import app.ui.binding.FormCheckboxBinding
import app.ui.layoutInflater
import app.ui.showIf
import app.ui.BooleanUtils.then
import app.forms2.FieldConfigurators
import app.forms2.FormFieldView
import app.forms2.FormHelper
import app.forms.CheckboxChangeListener
import app.settings.SettingsValues
import app.ui.make

class CheckboxEntry(context: Context) : FrameLayout(context), FormFieldView {

    /**
     * Null until bindRow runs; with no row, setValueFromForm falls back to parsing the value as a
     * boolean.
     */
    var row: FormRow? = null

    private val binding by lazy { FormCheckboxBinding.inflate(layoutInflater(), this, true) }

    companion object {
        const val INITIAL_STATE : Int = 0
    }

    init {
       // Disabled so the checkbox does not restore its own saved state; its state comes from
       // setValueFromForm and user taps.
       binding.checkbox.isSaveEnabled = false
    }

    fun bindRow(row: FormRow, isLast: Boolean, helperInterface: FormHelper): View {
        tag = row.formField
        this.row = row

        // Empty or missing strings fall back to defaults: for example, selected "Y" gives "Y", and
        // selected null gives "true".
        val checked = then(!row.selected.isNullOrEmpty(), {row.selected})?: "true"
        val unchecked = then(!row.unselected.isNullOrEmpty(), {row.unselected})?: "false"

        binding.checkbox.let { FieldConfigurators.configureCheckBox(it, row, helperInterface) }
        binding.checkbox.setOnCheckedChangeListener(CheckboxChangeListener(unchecked, helperInterface, row, checked, this))

        binding.checkbox.movementMethod = LinkMovementMethod.getInstance()
        val s = row.other["attributedSettingKey"] as String?
        val att = SettingsValues.`object`(s ?: "", "", AttributedSetting::class.java)
        val attText = att?.let {
            it?.make(helperInterface::buttonCallback)
        }

        if (null != attText) {
            binding.checkbox.textSize = 12.0f
            binding.checkbox.text = attText
        } else {
            binding.checkbox.text = row!!.placeHolder
        }

        return this
    }

    override fun setLayoutError(error: String?) {
        binding.errorText.text = error
        binding.errorText.showIf { !error.isNullOrBlank() }
    }

    override fun setValueFromForm(value: String) {
        // Selected is tested first: with selected "Y", the value "Y" checks the box. Any other
        // non-empty value checks it only when it reads "true", ignoring case. An empty value
        // unchecks it.
        val isChecked = when {
            !row?.selected.isNullOrEmpty() && value == row?.selected -> true
            !row?.unselected.isNullOrEmpty() && value == row?.unselected -> false
            value.isNotEmpty() -> value.toBoolean()
            else -> false
        }

        binding.checkbox.isChecked = isChecked
        // Skips the check animation so a value set from the form shows at once.
        binding.checkbox.jumpDrawablesToCurrentState()
    }

    class StringSupplier(private val value: String): () -> String by { value }

    /**
     * Only a null message is acted on, by clearing the error; non-null messages are ignored.
     */
    class LayoutErrorCallback(private val entry: CheckboxEntry): (String?) -> Unit {
        override fun invoke(message: String?) {
            if(message == null) {
                entry.setLayoutError(null)
            }
        }
    }
}
