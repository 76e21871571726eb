/*
 * Runs a multi-step registration flow as child fragments: name, address, email, password, then a
 * captcha. On first view creation it requests the register form definition, managed against
 * registerForm.json and a last-updated setting, and shows the name page. Each page calls proceed
 * with its state, and proceed picks the next page by selectedPage and adds it to the child back
 * stack under a tag. After the captcha, onCaptchaComplete sends the saved values to the presenter;
 * its registered callback saves credentials with SmartLock and then opens the success screen. Back
 * presses pop child pages before leaving the fragment.
 */
package com.welrovel.android.registration

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.callbacks.MultiCallback
import app.ui.SmartLockManager
import app.ui.pop
import bundling.SettingsStrings
import captcha.CaptchaCallback
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.registration.fragments.RegistrationAddressFragment
import com.welrovel.android.registration.fragments.RegistrationCaptchaFragment
import com.welrovel.android.registration.fragments.RegistrationFormFragment
import com.cyrolor.framework.nnforms.form.model.CustomFormValues
import com.cyrolor.framework.nnforms.form.model.FullForm
import app.ui.ContextDrawableHelper
import network.requests.GenericRequest
import registration.RegisterPageDefinition
import registration.RegistrationBackStackListener
import registration.RegistrationPresenter
import registration.RegistrationView
import ui.listeners.BackPressListener

class RegistrationFragment : BaseFragment<RegistrationView, RegistrationPresenter>(), RegistrationView,
        BackPressListener, CaptchaCallback {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * The window's soft-input mode is captured in onCreate before switching to resize, and
     * restored in onDestroy; it is null when there was no activity.
     */
    private var savedSoftInputMode: Int? = null

    /**
     * Filled when the password page proceeds to the captcha; registered later reads the {EMAIL}
     * and {PASSWORD} keys from it.
     */
    private val formValues = mutableMapOf<String, CustomFormValues>()

    /**
     * Attached in onAttach and detached in onDetach, so it only calls back into this view while
     * the fragment is attached.
     */
    val presenter by lazy { RegistrationPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        savedSoftInputMode = activity?.window?.attributes?.softInputMode

        activity?.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_registration, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        savedSoftInputMode?.let {
            activity?.window?.setSoftInputMode(it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        presenter.onAttach(this)
    }

    override fun onDetach() {
        super.onDetach()

        presenter.onDetach()
    }

    /**
     * Returns true after popping one child page, so the press counts as handled. The name page is
     * shown with a null tag and never enters the back stack, so back from it returns false and the
     * host handles it.
     */
    override fun onBackPressed(): Boolean {
        return if (childFragmentManager.backStackEntryCount == 0) {
            false
        } else {
            childFragmentManager.popBackStack()
            true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listens for a postcode lookup result in this destination's saved state. Each key/value
        // pair becomes a CustomFormValues using the value for both arguments, is merged into the
        // ADDRESS page's formData, and that page switches to manual entry.
        findNavController().currentBackStackEntry?.savedStateHandle
                ?.getLiveData<Map<String, String>>("POSTCODE_LOOKUP_RESULT")?.observe(viewLifecycleOwner, Observer {
                    val brineRioResult = it as Map<String, String>

                    val addressFragment = childFragmentManager.findFragmentByTag("ADDRESS") as? RegistrationFormFragment

                    addressFragment?.also { fragment ->
                        fragment.formData.putAll(brineRioResult.map { addressValue -> addressValue.key to CustomFormValues(addressValue.value, addressValue.value) })

                        fragment.switchToManualAddressEntry()
                    }

                    // The entry is removed after use, so LiveData does not deliver it again to the
                    // observer of a recreated view.
                    findNavController().currentBackStackEntry?.savedStateHandle?.remove<Map<String, String>>("POSTCODE_LOOKUP_RESULT")
                })

        // Only start the registration flow when no child fragment has been added yet
        childFragmentManager.fragments.takeUnless { it.isNotEmpty() }?.also {
            // Because of the empty check, a recreated view whose child pages were restored does
            // not add a second listener or restart the flow.
            childFragmentManager.addOnBackStackChangedListener(RegistrationBackStackListener(this))

            SettingsStrings.apiKey(GenericRequest.init(FullForm::class.java), "RegisterForm")
                    .listener { formDefinition: FullForm -> startRegistration(formDefinition) }
                    .errorListener(MultiCallback(this, 4))
                    .managed(ContextDrawableHelper.jsonFileDir(view.context, "registerForm.json"),
                            SettingsStrings.NNSettingsInt("RegisterFormLastUpdatedDate").toLong())
                    .go()
        }
    }

    /**
     * Shown with a null tag, so the first page replaces the container without a back-stack entry.
     */
    private fun startRegistration(formDefinition: FullForm) {
        showFragment(RegistrationFormFragment.newInstance(RegisterPageDefinition(selectedPage = 0,
                filterValue = "NAME",
                ctaSettingsKey = "RegistrationNameNextButtonTitle",
                form = formDefinition)), null)
    }

    /**
     * Maps the page that just finished to the next one: 0 goes to address (1), 1 to email (2), 2
     * to password (3), and 3 to the captcha. Each next state copies formData into a new mutable
     * map, so edits on a later page leave the map of an earlier page unchanged.
     */
    fun proceed(registrationState: RegisterPageDefinition) {
        // Special-case for the captcha
        if (registrationState.selectedPage == 3) {
            // Cleared before copying, so keys from an earlier captcha attempt do not linger.
            formValues.clear()
            formValues.putAll(registrationState.formData)

            showFragment(RegistrationCaptchaFragment(), "CAPTCHA")
            return
        }

        // Any selectedPage other than 0 to 3 throws IllegalArgumentException.
        val (fragment, tag) = when (registrationState.selectedPage) {
            0 -> {
                RegistrationAddressFragment.newInstance(registrationState.copy(selectedPage = 1,
                        filterValue = "ADDRESS",
                        ctaSettingsKey = "RegistrationAddressNextButtonTitle",
                        formData = registrationState.formData.toMutableMap())) to "ADDRESS"
            }

            1 -> {
                RegistrationFormFragment.newInstance(registrationState.copy(selectedPage = 2,
                        filterValue = "EMAIL",
                        ctaSettingsKey = "RegistrationEmailNextButtonTitle",
                        formData = registrationState.formData.toMutableMap())) to "EMAIL"
            }

            2 -> {
                RegistrationFormFragment.newInstance(registrationState.copy(selectedPage = 3,
                        filterValue = "PASSWORD",
                        ctaSettingsKey = "RegistrationPasswordNextButtonTitle",
                        formData = registrationState.formData.toMutableMap())) to "PASSWORD"
            }

            else -> throw IllegalArgumentException("Unknown registration page")
        }

        showFragment(fragment, tag)
    }

    /**
     * Replaces the container's child. The page is added to the back stack only when the tag is
     * non-null and non-empty. commitAllowingStateLoss lets the commit run even after state was
     * saved, but the change can then be lost on restore.
     */
    fun showFragment(fragment: Fragment, tag: String?) {
        childFragmentManager.beginTransaction()
                .replace(R.id.registration_fragment_container, fragment, tag).apply {
                    takeIf { tag?.isNotEmpty() == true }?.addToBackStack(tag)
                }
                .also { transaction ->
                    transaction.commitAllowingStateLoss()
                }
    }

    /**
     * Missing email or password values are passed as empty strings; the flow finishes in the
     * SmartLock callback.
     */
    override fun registered() {
        SmartLockManager(requireContext()).saveToSmartLock(
                email = formValues["{EMAIL}"]?.value ?: "",
                password = formValues["{PASSWORD}"]?.value ?: "",
                fragment = this,
                callback = {
                    registrationComplete()
                })
    }

    /**
     * A null token is sent as an empty string.
     */
    override fun onCaptchaComplete(token: String?) {
        presenter.register(formValues, token.orEmpty())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // For request code 1235, the flow completes whatever the result code or data.
        if (requestCode == 1235) {
            registrationComplete()
        }
    }

    override fun registrationError() {
        // Pops the current navigation destination.
        findNavController().popBackStack()
    }

    /**
     * Opens the postcode lookup with the search text and a from-registration flag; onViewCreated
     * watches this destination's saved state for POSTCODE_LOOKUP_RESULT.
     */
    fun openBrineRio(initialQuery: String) {
        baseActivity?.currentNavController?.value?.navigate(R.id.postcode_lookup, bundleOf(
                "ARG_INITIAL_SEARCH" to initialQuery,
                "ARG_FROM_REGISTRATION" to true))
    }

    /**
     * Reached from the SmartLock save callback in registered and from request code 1235 in
     * onActivityResult.
     */
    fun registrationComplete() {
        findNavController().pop(R.id.onboarding, R.id.login, R.id.registration)
        findNavController().navigate(R.id.registration_success)
    }
}
