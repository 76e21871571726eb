/*
 * Lists home delivery slots for an address and books the chosen one through DeliverySlotPresenter.
 * The SlotSelectionView callbacks fill the list and handle booking outcomes: booked, none
 * available or error. The adapter's selectedId LiveData enables the booking button and feeds the
 * presenter's selected slot. The address starts as the navigation argument and is replaced by any
 * result stored in the saved state handle, which reloads slots and clears the selection.
 */
package com.welrovel.android.fendemex.homedelivery

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.SlotSelectionBinding
import com.welrovel.android.ICApplication
import com.welrovel.android.R
import com.welrovel.android.account.address.AddressMode
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.fendemex.models.DeliverySelection
import fendemex.FendeMexManager
import app.core.BaseApplication
import app.ui.ContextDrawableHelper.drawable
import app.navigation2.NavActions
import telemetry.Preferences.putString
import bundling.SettingsStrings.NNSettingsString
import app.homedelivery.slots.DeliverySelectionAdapter
import app.homedelivery.slots.DeliverySlotPresenter
import app.homedelivery.slots.GoHomeAction
import app.homedelivery.slots.SlotDividerDecoration
import app.homedelivery.slots.SlotSelectionFragmentArgs
import app.homedelivery.slots.SlotSelectionView

class SlotSelectionFragment :
    BaseFragment<SlotSelectionView, DeliverySlotPresenter>(R.layout.fragment_slot_selection),
    SlotSelectionView {
    internal val presenter =
        DeliverySlotPresenter()
    /**
     * The first callback forwards see-more to the presenter; the second opens address editing in
     * FENDEMEX_EDIT mode.
     */
    private val adapter = DeliverySelectionAdapter(presenter::seeMoreSelected, {

        findNavController().navigate(NavActions.actionAddress(AddressMode.FENDEMEX_EDIT))

    })

    /**
     * Despite its name this holds the navigation arguments: the mode and the initial address.
     */
    private val viewModel: SlotSelectionFragmentArgs by navArgs()

    override fun updateView(items: List<DeliverySelection>) {
        adapter.submitList(items)
    }

    /**
     * CHECKOUT goes on to the POS destination, other modes back to the scanner; the literal YES
     * equals HomeDeliverySelection.YES.name.
     */
    override fun slotBooked() {
        if (viewModel.mode == HomeDeliveryMode.CHECKOUT) {
            findNavController().navigate(R.id.scan_and_go_move_to_pos)
        } else {
            popBackstack(R.id.scan_and_go_scanner, false)
        }
        putString("selectedDeliveryOption", "YES")
    }

    /**
     * Both alerts are non-cancelable, so a button must be pressed; when delivery is mandatory, a
     * second alert whose button runs GoHomeAction replaces returning to the scanner.
     */
    override fun noSlotsAvailable() {
        activityInterface?.showAlert(
            header = NNSettingsString("HomeDeliveryNoSlotsMessage"),
            image = context?.drawable(R.drawable.icn_error_delivery),
            buttonText = NNSettingsString("HomeDeliveryNoSlotsPrimaryButtonText"),
            buttonAction = {
                if(FendeMexManager.homeDeliveryMandatory) {
                    activityInterface?.showAlert(
                        header = NNSettingsString("MandatoryHomeDeliveryUnavailableMessage"),
                        image = context?.drawable(R.drawable.icn_error_delivery),
                        buttonText = NNSettingsString("MandatoryHomeDeliveryUnavailablePrimaryButtonText"),
                        buttonAction = GoHomeAction(this),
                        cancelable = false
                    )
                } else {
                    popBackstack(R.id.scan_and_go_scanner, false)
                }

            },
            cancelable = false
        )

    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        SlotSelectionBinding.bind(view).apply {
            slotSelectionCta.text = NNSettingsString("HomeDeliveryBookSlotCTA")
            slotSelectionCta.setOnClickListener {
                presenter.bookSlotSelected()
            }
            // -1 means nothing is selected, which disables the button and is passed to the
            // presenter as well.
            adapter.selectedId.observe(viewLifecycleOwner, Observer {
                slotSelectionCta.isEnabled = it != -1
                presenter.selectedSlotId = it
            })

            slotSelectionList.apply {
                addItemDecoration(SlotDividerDecoration())
                layoutManager = LinearLayoutManager(context)
                // The qualifier is needed because inside this apply, adapter names the
                // RecyclerView's own property.
                adapter = this@SlotSelectionFragment.adapter
            }
            (BaseApplication.getInstance() as ICApplication).networkConnectivity.registerFendeMexConnectivityLossTracker(
                viewLifecycleOwner
            )


        }
        // This will execute when the back stack entry return
        val currentBackStackEntry = findNavController().currentBackStackEntry
        // getLiveData seeds the key with the argument address when absent, so slots load on view
        // creation and again whenever a new address is set; the selection is reset first because
        // old slot ids belong to the previous address.
        currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Address>("ADDRESS_SELECTION_RESULT", viewModel.address)
            ?.observe(
                viewLifecycleOwner,
                Observer { result ->
                    adapter.selectedId.value = -1
                    presenter.loadAvailableSlots(result)
                    // Dropping the handled result means a later getLiveData call starts again from
                    // the navigation argument.
                    findNavController().currentBackStackEntry?.savedStateHandle?.remove<Address>(
                        "ADDRESS_SELECTION_RESULT"
                    )
                }
            )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter stays bound for the fragment's whole attached span, which outlasts any
        // single view.
        presenter.onAttach(this)
    }

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun errorAlert(message: String) {
        activityInterface?.showAlert(
            header = message,
            image = context?.drawable(R.drawable.icn_error_delivery),
            buttonText = NNSettingsString("AlertDefaultOKTitle"),
            cancelable = false
        )
    }
}
