/*
 * Base fragment that builds each form row's view for the shared form framework with local view
 * classes and handles the form's callbacks. The host BaseActivity is kept only between onAttach
 * and onDetach. It is used to show the loader, keyed by the fragment tag, and to run button
 * actions. The manual-entry button switches the form to manual address mode. Option rows open a
 * bottom sheet that passes the picked option back through the framework callback.
 */
package com.welrovel.android.forms

import android.content.Context
import android.text.SpannableString
import android.view.View
import bundling.SettingsStrings
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.forms.views.CheckboxEntry
import com.welrovel.android.forms.views.HeaderView
import com.cyrolor.framework.nnforms.form.views.BrineRioView
import com.cyrolor.framework.nnforms.form.views.FieldEntryView
import com.cyrolor.framework.nnforms.form.views.OptionsEditTextView
import com.welrovel.android.utils.FormOptionBottomSheet
import com.cyrolor.framework.nnforms.form.FormsFragment
import com.cyrolor.framework.nnforms.form.model.FormRow
import com.cyrolor.framework.nnforms.form.model.Option
import app.forms2.FormHelper
import app.ui.isAction
import app.ui.runAction

abstract class ICFormsFragment: FormsFragment() {

    @JvmField
    var activity: BaseActivity? = null

    companion object {}
    
    /**
     * Ignores the colour and hasSpace passed in: every asterisk uses the
     * RegisterFormAsteriskColour setting, and hasSpace is always false.
     */
    override fun addAsterisk(content: String, colour: Int, hasSpace: Boolean): SpannableString {
        return super.addAsterisk(content, SettingsStrings.NNSettingsColourInt("RegisterFormAsteriskColour"), false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host is not a BaseActivity.
        this.activity = context as BaseActivity
    }

    override fun onDetach() {
        super.onDetach()
        this.activity = null
    }

    override fun showProgressBar() {
        // The loader key is the fragment tag, or an empty string when there is none, and
        // dismissProgressBar uses the same key.
        activity?.showLoader(tag ?: "", true, true)
    }

    override fun dismissProgressBar() {
        activity?.hideLoader(tag ?: "")
    }

    override fun switchToManualAddressEntry() {
        // Manual mode and the {MANUAL} filter are set before filters are reapplied to the full
        // form, and prepopulate runs last, after filtering.
        setManual(true)
        contentFilterManager.addFilter("{MANUAL}", "true")
        applyFormFilters(fullForm)
        prepopulate()
    }

    override fun getCustomType(row: FormRow, isLast: Boolean, helperInterface: FormHelper): View? {
        // Only HEADER rows get a custom view; every other custom type gets null.
        return if(row.type == "HEADER") {
            HeaderView(formLayout.context).bindHeader(row, formData)
        } else {
            null
        }
    }

    override fun getOptionViewType(row: FormRow, isLast: Boolean, helperInterface: FormHelper): View {
        return OptionsEditTextView(formLayout.context).bindRow(row, isLast, helperInterface)
    }

    override fun getBrineRio(row: FormRow, isLast: Boolean, helperInterface: FormHelper): View? {
        return BrineRioView(requireContext()).bindRow(row, isLast, helperInterface)
    }

    override fun buttonCallback(s: String?) {
        // Action strings go to the activity; of the rest, only POSTCODE_MANUAL_BUTTON is handled
        // and other values are ignored.
        if(isAction(s)) {
            getActivity()?.runAction(s ?: "")
        } else when(s) {
            "POSTCODE_MANUAL_BUTTON" -> {
                switchToManualAddressEntry()
            }
        }
    }

    override fun getCheckBox(row: FormRow, isLast: Boolean, helperInterface: FormHelper): View? {
        // Returns null when the fragment has no context, whereas getEditText and getBrineRio use
        // requireContext, which throws in that case.
        return context?.let { CheckboxEntry(it).bindRow(row, isLast, helperInterface) }
    }

    override fun getEditText(row: FormRow, isLast: Boolean, helperInterface: FormHelper): View? {
        return FieldEntryView(requireContext()).bindRow(row, isLast, helperInterface)
    }

    override fun optionSelected(row: FormRow, callback: (Option) -> Unit) {
        val sheet = FormOptionBottomSheet.createInstance(row.options, OptionCallback(callback)) {
            // On dismiss, focus is cleared from the row's view, found by its formField tag, as
            // CheckboxEntry sets it.
            formLayout.findViewWithTag<View>(row.formField).clearFocus()
        }
        sheet.show(childFragmentManager, "")
    }

    // Forwards the option picked in the bottom sheet to the form's callback.
    class OptionCallback(private val callback: (Option) -> Unit): (Option) -> Unit by callback
}
