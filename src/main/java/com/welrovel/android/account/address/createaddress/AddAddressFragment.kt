package com.welrovel.android.account.address.createaddress

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import address.AddressPresenter
import address.AddressView
import app.ui.ContextDrawableHelper.jsonFileDir
import app.ui.binding.AddAddressBinding
import app.ui.clicks.DispatchClickListener
import bundling.SettingsStrings.NNSettingsString
import com.cyrolor.framework.nnforms.form.model.CustomFormValues
import com.cyrolor.framework.nnforms.form.model.FullForm
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment

/**
 * Adds an address to the account (nav destination `account_add_address`): the server's
 * new-address form and a save button. The postcode lookup fills the form's address fields.
 */
class AddAddressFragment : BaseFragment<AddressView, AddressPresenter>(R.layout.fragment_add_address), AddressView {

    val presenter = AddressPresenter()

    private fun form() = childFragmentManager.findFragmentByTag(ADDRESS_TAG) as? AddressFormFragment

    private fun showForm(fullForm: FullForm?) {
        fullForm?.let {
            childFragmentManager.beginTransaction()
                .replace(R.id.add_address_fragment_container, AddressFormFragment.createInstance(it), ADDRESS_TAG)
                .commitAllowingStateLoss()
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AddAddressBinding.bind(view).addAddressButton.apply {
            text = NNSettingsString("AddAddressButtonTitle")
            // Kind 4 checks the form and sends it.
            setOnClickListener(DispatchClickListener(this@AddAddressFragment, 4))
        }

        // The postcode lookup leaves its result on this entry; it fills the form and switches it
        // to the manual fields, then is removed so it is applied once.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Map<String, String>>(POSTCODE_LOOKUP_RESULT)
            ?.observe(viewLifecycleOwner, Observer { result ->
                form()?.apply {
                    formData.putAll(result.map { it.key to CustomFormValues(it.value, it.value) })
                    switchToManualAddressEntry()
                }
                findNavController().currentBackStackEntry?.savedStateHandle?.remove<Map<String, String>>(POSTCODE_LOOKUP_RESULT)
            })

        // A form kept by the child fragment manager, as after the lookup, is not downloaded again.
        if (form() == null) {
            presenter.downloadAddressForm(
                jsonFileDir(view.context, "newAddressForm.json"),
                ::showForm,
                { findNavController().popBackStack() }
            )
        }
    }

    override fun navigateToList() {
        findNavController().popBackStack()
    }

    companion object {
        private const val ADDRESS_TAG = "ADDRESS"
        private const val POSTCODE_LOOKUP_RESULT = "POSTCODE_LOOKUP_RESULT"
    }
}
