/*
 * Shows the forgot-password form that the parent screen collects. The form definition and starting
 * email come in as fragment arguments. The email is seeded into formData, and filters and
 * prepopulation run once the view exists.
 */
package com.welrovel.android.login.forgotpassword

import android.os.Bundle
import android.view.View
import com.welrovel.android.forms.ICFormsFragment
import com.cyrolor.framework.nnforms.form.model.CustomFormValues
import com.cyrolor.framework.nnforms.form.model.FullForm
import app.ui.FragmentArgumentDelegate
import app.net.JsonUtils.jsonEncode

class ForgotPasswordFormFragment : ICFormsFragment() {

    private var localFullForm: FullForm by FragmentArgumentDelegate()
    private var initialEmail: String by FragmentArgumentDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setting this in onCreate puts the {EMAIL} entry in place before prepopulate runs in
        // onViewCreated.
        formData["{EMAIL}"] =
            CustomFormValues(initialEmail, initialEmail)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyFormFilters(localFullForm)
        prepopulate()
    }

    fun validatedFormData(): Map<String, String>? {
        return if (preSubmissionChecksSuccess()) {
            // Each value is JSON-encoded. A failed check returns null, so the caller sends
            // nothing.
            formData.map { it.key to jsonEncode(it.value.value) }.toMap()
        } else {
            null
        }
    }

    companion object {

        fun createInstance(
            fullForm: FullForm,
            email: String,
        ) = ForgotPasswordFormFragment().apply {
            localFullForm = fullForm
            initialEmail = email
        }
    }
}
