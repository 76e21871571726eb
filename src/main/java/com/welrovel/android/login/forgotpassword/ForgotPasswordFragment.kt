/*
 * Drives the forgot-password screen. Once the view exists, the presenter is asked to download the
 * form definition. On success the form is embedded as a child fragment; on failure the screen pops
 * itself. The submit button looks up that child by tag and sends its validated data through the
 * presenter. The presenter then calls forgotPasswordComplete, which shows a confirmation dialog
 * and leaves the screen. The presenter is attached in onAttach and detached in onDetach.
 */
package com.welrovel.android.login.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import com.cyrolor.framework.nnforms.form.model.FullForm
import app.ui.binding.ForgotPasswordBinding
import forgotpassword.ForgotPasswordPresenter
import forgotpassword.ForgotPasswordView
import bundling.SettingsStrings.NNSettingsString
import app.ui.FragmentArgumentDefinedDelegate
import app.ui.MessageDialog
import app.ui.ContextDrawableHelper.drawable
import app.ui.ContextDrawableHelper.jsonFileDir

class ForgotPasswordFragment :
    BaseFragment<ForgotPasswordView, ForgotPasswordPresenter>(),
    ForgotPasswordView {

    val presenter: ForgotPasswordPresenter by lazy { ForgotPasswordPresenter() }

    /**
     * Read from the fragment arguments under ARG_EMAIL and passed on to the embedded form as its
     * starting email.
     */
    private val initialEmail: String by FragmentArgumentDefinedDelegate(ARG_EMAIL)

    private var binding: ForgotPasswordBinding? = null

    private fun beginPasswordForm(fullForm: FullForm) {
        // The tag is how the submit click finds this child later. commitAllowingStateLoss lets the
        // swap go ahead even if the download callback arrives after the fragment's state was
        // saved.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.forgot_password_container,
                ForgotPasswordFormFragment.createInstance(fullForm, initialEmail),
                FORGOT_PASSWORD_TAG
            ).commitAllowingStateLoss()
    }

    /**
     * If the fragment has no context, the dialog is skipped but the screen still pops.
     */
    override fun forgotPasswordComplete() {

        context?.let {

            val title = NNSettingsString("ForgotPasswordSuccessAlertTitle")
            val message = NNSettingsString("ForgotPasswordSuccessAlertMessage")
            val image = drawable(it, R.drawable.icn_email_sent)

            // The settings title becomes the large header and the message becomes the smaller
            // header beneath it.
            MessageDialog(
                context = it,
                header = message,
                image = image,
                bigHeader = title,
            ).show()
        }

        // The inclusive pop removes the forgot_password destination itself, returning to whatever
        // came before it.
        findNavController()
            .popBackStack(R.id.forgot_password, true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_forgot_password, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = ForgotPasswordBinding.bind(view)

        // The second callback receives the downloaded form. The lambda runs on failure and closes
        // this screen, so no empty container is left showing.
        presenter.downloadForm(
            jsonFileDir(view.context, "forgotPasswordForm.json"),
            ::beginPasswordForm,
            { findNavController().popBackStack(R.id.forgot_password, true) }
        )

        binding?.submitButton?.apply {
            text = NNSettingsString("ForgotPasswordSubmitButtonTitle")
            setOnClickListener {
                // Submits the validated data of the embedded form, if any
                val formFragment =
                    childFragmentManager.findFragmentByTag(FORGOT_PASSWORD_TAG) as? ForgotPasswordFormFragment
                // Nothing is sent if the form is not yet attached or its checks fail, because both
                // cases end in null here.
                formFragment?.validatedFormData()?.let { presenter.forgotPasswordRequest(it) }
            }
        }
    }

    companion object {
        private const val ARG_EMAIL = "ARG_EMAIL"
        private const val FORGOT_PASSWORD_TAG = "FORGOT_PASSWORD_TAG"
    }
}
