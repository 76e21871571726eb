/*
 * Builds one registration form page from its RegisterPageDefinition. onCreate takes the form data
 * from the definition, and onViewCreated applies the {STEP} filter and prepopulates the fields.
 * fillLayout moves focus to the first non-header row and appends a footer whose button triggers
 * proceed. Proceeding and postcode lookup are both delegated to the parent RegistrationFragment,
 * so this fragment must be hosted inside one.
 */
package com.welrovel.android.registration.fragments

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import app.ui.FragmentArgumentDelegate
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.forms.ICFormsFragment
import com.welrovel.android.registration.RegistrationFragment
import com.welrovel.android.registration.views.RegistrationFooterView
import com.cyrolor.framework.nnforms.form.model.FormRow
import com.cyrolor.framework.nnforms.form.model.Section
import app.ui.KeyboardUtils.hideKeyboard
import app.ui.KeyboardUtils.showKeyboard
import registration.RegisterPageDefinition

/**
 * One registration page, built from the RegisterPageDefinition set through newInstance.
 */
open class RegistrationFormFragment : ICFormsFragment() {

    /**
     * Stored in the fragment arguments; it must be set before onCreate, which newInstance
     * guarantees, because onCreate reads it.
     */
    private val pageDefinitionDelegate = FragmentArgumentDelegate<RegisterPageDefinition>()
    var pageDefinition by pageDefinitionDelegate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        formData = pageDefinition.formData
    }

    override fun fillLayout(formRows: List<Section>, formLayout: LinearLayout) {
        super.fillLayout(formRows, formLayout)
        // Focus the first row that is not a header
        formRows.flatMap { it.rows }.firstOrNull { it.type != "HEADER" }?.let {
            if (rowIsEditText(it)) {
                val showKeyboard = object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                    ) {
                        // Removes itself first so the keyboard opens only after the first layout
                        // change.
                        v.removeOnLayoutChangeListener(this)

                        formLayout.findViewWithTag<View>(it.formField).getFocusables(View.FOCUS_DOWN)
                                .filterIsInstance<EditText>()
                                .firstOrNull()
                                ?.showKeyboard()
                    }
                }

                // If the layout has finished and nothing is pending, the field can be focused now;
                // otherwise focusing waits for the next layout pass.
                if (formLayout.isLaidOut && !formLayout.isLayoutRequested) {

                    formLayout.findViewWithTag<View>(it.formField).getFocusables(View.FOCUS_DOWN)
                            .filterIsInstance<EditText>()
                            .firstOrNull()
                            ?.showKeyboard()

                } else {
                    formLayout.addOnLayoutChangeListener(showKeyboard)
                }
            } else {
                hideKeyboard()
            }
        } ?: hideKeyboard()

        // The footer goes after all rows and shows the CTA text plus the page position, for
        // example page 2 of 5. A tap proceeds only when the pre-submission checks pass.
        formLayout.addView(
                RegistrationFooterView(formLayout.context).apply {
                    init(
                            cta = pageDefinition.ctaSettingsKey.NNSettingsString(),
                            totalCount = pageDefinition.totalPages,
                            selectedPosition = pageDefinition.selectedPage
                    ) {
                        if (preSubmissionChecksSuccess()) {
                            proceed()
                        }
                    }
                }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The {STEP} filter must be added before applyFormFilters so that rows for this step are
        // filtered correctly.
        contentFilterManager.addFilter("{STEP}", pageDefinition.filterValue)
        applyFormFilters(pageDefinition.form)
        prepopulate()
    }

    override fun brineRioSelected(row: FormRow) {
        (parentFragment as RegistrationFragment).openBrineRio(formData[row.formField]?.value ?: "")
    }

    open fun proceed() {
        (this.requireParentFragment() as RegistrationFragment).proceed(this.pageDefinition)
    }

    companion object {
        fun newInstance(pageDefinition: RegisterPageDefinition): RegistrationFormFragment {
            return RegistrationFormFragment().apply {
                this.pageDefinition = pageDefinition
            }
        }
    }
}
