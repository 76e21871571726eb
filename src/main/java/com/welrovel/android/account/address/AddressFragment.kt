package com.welrovel.android.account.address

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.address.AddressAdapter
import app.address.AddressPresenter
import app.address.AddressView
import app.navigation2.NavActions
import app.ui.FragmentArgumentDefinedDelegate
import app.ui.binding.AddressListBinding
import app.ui.clicks.DispatchClickListener
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.fendemex.homedelivery.HomeDeliveryMode

/**
 * The customer's addresses (nav destination `account_address`, reached through `action_address`
 * with a [AddressMode]). Every mode can add, delete and change the preferred address; what a tap
 * on an address does depends on where the list was opened from.
 */
class AddressFragment : BaseFragment<AddressView, AddressPresenter>(R.layout.fragment_address_list), AddressView {

    private val presenter = AddressPresenter()

    private val mode: AddressMode by FragmentArgumentDefinedDelegate(ARG_MODE, AddressMode.ACCOUNT)

    private val adapter = AddressAdapter(::addressSelected, ::makePrimary, ::deleteAddress)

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
        AddressListBinding.bind(view).apply {
            addressAddButton.text = NNSettingsString("AddressAddButtonTitle")
            // Kind 3 opens the add-address screen.
            addressAddButton.setOnClickListener(DispatchClickListener(this@AddressFragment, 3))
            addressRecycler.layoutManager = LinearLayoutManager(view.context)
            addressRecycler.adapter = adapter
        }
        // Loaded on every view creation, so an address added meanwhile is listed on return.
        showLoader(true, false)
        presenter.downloadAddresses()
    }

    override fun setAddressAdapter(addresses: List<Address>) {
        adapter.setItems(addresses)
    }

    private fun makePrimary(address: Address) {
        presenter.setAddressAsPrimary(address.addressId, null)
    }

    /**
     * The preferred address is handed over to another address first when there is one; the last
     * address is deleted as it is.
     */
    private fun deleteAddress(address: Address) {
        if (address.preferredAddress && presenter.addresses.size > 1) {
            presenter.deletePrimaryAddress(address.addressId)
        } else {
            presenter.deleteAddress(address.addressId, address.preferredAddress)
        }
    }

    /**
     * ACCOUNT only manages the list. BONUS_TOPUP makes the address the preferred one, which the
     * payment screen bills to, and goes back. The scan and go modes go on to the delivery slots
     * with the address, or hand it back to the slot screen that asked for another one.
     */
    private fun addressSelected(address: Address) {
        when (mode) {
            AddressMode.ACCOUNT -> Unit
            AddressMode.BONUS_TOPUP -> presenter.setAddressAsPrimary(address.addressId) { success ->
                if (success) {
                    findNavController().popBackStack()
                }
            }
            AddressMode.FENDEMEX -> findNavController().navigate(
                NavActions.fendeMexSlotAction(address, HomeDeliveryMode.START_OF_JOURNEY)
            )
            AddressMode.FENDEMEX_PAYMENT -> findNavController().navigate(
                NavActions.fendeMexSlotAction(address, HomeDeliveryMode.CHECKOUT)
            )
            AddressMode.FENDEMEX_EDIT -> {
                findNavController().previousBackStackEntry?.savedStateHandle?.set(ADDRESS_SELECTION_RESULT, address)
                findNavController().popBackStack()
            }
        }
    }

    companion object {
        private const val ARG_MODE = "mode"
        private const val ADDRESS_SELECTION_RESULT = "ADDRESS_SELECTION_RESULT"
    }
}
