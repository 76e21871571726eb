package com.welrovel.android.login

import android.os.Bundle
import android.view.View
import app.ui.FragmentArgumentDelegate
import app.ui.UserCredentialStore
import com.cyrolor.framework.nnforms.form.model.CustomFormValues
import com.cyrolor.framework.nnforms.form.model.FullForm
import com.welrovel.android.forms.ICFormsFragment

/**
 * The sign-in form shown inside [LoginFragment]. The email field starts with the last signed-in
 * email, if any.
 */
class LoginFormFragment : ICFormsFragment() {

    private var localFullForm: FullForm by FragmentArgumentDelegate()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeded before prepopulate() runs in onViewCreated.
        val email = UserCredentialStore.loadEmail()
        if (email.isNotEmpty()) {
            formData[EMAIL] = CustomFormValues(email, email)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyFormFilters(localFullForm)
        prepopulate()
    }

    /** The email typed so far, or "" when the field is empty. */
    fun email(): String = formData[EMAIL]?.value.orEmpty()

    /** The email and password, or null when the form's checks fail. */
    fun credentials(): Pair<String, String>? =
        if (preSubmissionChecksSuccess()) {
            email() to formData[PASSWORD]?.value.orEmpty()
        } else {
            null
        }

    companion object {
        private const val EMAIL = "{EMAIL}"
        private const val PASSWORD = "{PASSWORD}"

        fun createInstance(fullForm: FullForm) = LoginFormFragment().apply {
            localFullForm = fullForm
        }
    }
}
