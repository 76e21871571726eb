package com.welrovel.android.account.address.createaddress

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.ui.FragmentArgumentDelegate
import com.cyrolor.framework.nnforms.form.model.FormRow
import com.cyrolor.framework.nnforms.form.model.FullForm
import com.welrovel.android.R
import com.welrovel.android.forms.ICFormsFragment
import com.welrovel.android.registration.brinerio.RegistrationBrineRioFragment

/**
 * The new-address form shown inside [AddAddressFragment]. Its postcode lookup opens the lookup
 * screen, which hands the chosen address back to [AddAddressFragment].
 */
class AddressFormFragment : ICFormsFragment() {

    private var localFullForm: FullForm by FragmentArgumentDelegate()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyFormFilters(localFullForm)
        prepopulate()
    }

    /** Starts the lookup with what was typed into the postcode field, or nothing. */
    override fun brineRioSelected(row: FormRow) {
        findNavController().navigate(
            R.id.postcode_lookup,
            bundleOf(
                RegistrationBrineRioFragment.ARG_INITIAL_SEARCH to (formData[row.formField]?.value ?: ""),
                RegistrationBrineRioFragment.ARG_FROM_REGISTRATION to false
            )
        )
    }

    companion object {
        fun createInstance(fullForm: FullForm) = AddressFormFragment().apply {
            localFullForm = fullForm
        }
    }
}
