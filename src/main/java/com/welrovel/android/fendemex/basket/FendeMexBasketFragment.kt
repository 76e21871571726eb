/*
 * Shows the basket's line items in a list, with observers on FendeMexManager's products and
 * transaction data, and hands its screen logic to BasketReviewPresenter. The presenter is attached
 * in onAttach and detached in onDetach, so it outlives each view. The binding, the adapter's link
 * to the list and the scroll observer are set up in onViewCreated and released in onDestroyView. A
 * REVIEW mode argument makes the presenter start review once the view is built. Answers to the
 * home delivery alert either navigate to address entry or go through moveToPos.
 */
package com.welrovel.android.fendemex.basket

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.fendemex.basket.BalanceUpdater
import app.fendemex.basket.FendeMexBasketFragmentArgs
import app.fendemex.basket.BasketReviewPresenter
import app.fendemex.basket.BasketView
import app.fendemex.basket.ItemsListUpdater
import app.fendemex.basket.LineItemAdapter
import app.fendemex.basket.ReviewModeCheck
import app.fendemex.basket.ScrollToTopObserver
import bundling.SettingsStrings.NNSettingsString
import app.ui.clicks.DispatchClickListener
import com.welrovel.android.ICApplication
import com.welrovel.android.R
import com.welrovel.android.account.address.AddressMode
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.fendemex.homedelivery.HomeDeliveryAlertDialog
import com.welrovel.android.fendemex.scanning.FendeMexScanningFragment
import app.core.BaseApplication
import app.navigation2.NavActions
import app.ui.binding.FendeMexBasketBinding
import app.ui.showIf
import app.homedelivery.slots.HomeDeliveryAlertCallback
import fendemex.FendeMexManager
import views.DividerItemDecoration

class FendeMexBasketFragment :
    BaseFragment<BasketView, BasketReviewPresenter>(),
    BasketView,
    HomeDeliveryAlertCallback {
    /**
     * Assigned only at the end of onViewCreated and cleared in onDestroyView, so it is null
     * whenever no view exists.
     */
    internal var binding: FendeMexBasketBinding? = null

    val presenter = BasketReviewPresenter()

    /**
     * Created once per fragment, not per view, so it survives view recreation; onDestroyView
     * detaches it from the list.
     */
    internal val adapter: LineItemAdapter by lazy { LineItemAdapter() }

    /**
     * Kept so the same instance can be unregistered from the adapter in onDestroyView.
     */
    private var scrollToTopObserver: ScrollToTopObserver? = null

    internal val args: FendeMexBasketFragmentArgs by navArgs()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragment as? FendeMexScanningFragment)?.presenter
        presenter.onAttach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_scan_and_go_basket, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Kept local during setup and stored in the field only after every listener and observer
        // is in place.
        val binding = FendeMexBasketBinding.bind(view)

        binding.fendeMexEmptyText.text = NNSettingsString("FendeMexEmptyMessage")

        binding.fendeMexBasketList.layoutManager = LinearLayoutManager(binding.root.context)
        binding.fendeMexBasketList.addItemDecoration(
            DividerItemDecoration(
                16,
                16,
                R.color.iceland_disabled_grey,
                false,
            )
        )
        binding.fendeMexBasketList.adapter = adapter
        binding.fendeMexBasketProceed.showIf(condition = ReviewModeCheck(this))

        binding.fendeMexBasketProceed.setOnClickListener(DispatchClickListener(this, 13))

        val scrollObserver = ScrollToTopObserver(this)
        scrollToTopObserver = scrollObserver
        adapter.registerAdapterDataObserver(scrollObserver)

        // Tying both observers to viewLifecycleOwner stops updates once the view is destroyed,
        // even though the fragment lives on.
        FendeMexManager.products.observe(viewLifecycleOwner, ItemsListUpdater(this))

        FendeMexManager.transaction.observe(viewLifecycleOwner, BalanceUpdater(this))

        // SCAN mode skips this, so the presenter only starts review when the screen is opened to
        // review the basket.
        if (args.mode == BasketMode.REVIEW) {
            presenter.initReview()
        }
        this.binding = binding
        (BaseApplication.getInstance() as ICApplication).networkConnectivity
            .registerFendeMexConnectivityLossTracker(viewLifecycleOwner)
    }

    override fun onDestroyView() {
        // Detaching the adapter first keeps the long-lived adapter from holding the destroyed
        // list.
        binding?.fendeMexBasketList?.adapter = null
        scrollToTopObserver?.let { adapter.unregisterAdapterDataObserver(it) }
        scrollToTopObserver = null
        binding = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    /**
     * Declining the alert takes the same route as moveToPos.
     */
    override fun onNoSelected() {
        moveToPos()
    }

    /**
     * Accepting goes to address entry in FENDEMEX_PAYMENT mode.
     */
    override fun onYesSelected() {
        findNavController().navigate(
            NavActions.actionAddress(AddressMode.FENDEMEX_PAYMENT)
        )
    }

    override fun homeDeliveryAlertReview() {
        HomeDeliveryAlertDialog().show(childFragmentManager, "")
    }

    override fun moveToPos() = findNavController().navigate(R.id.scan_and_go_move_to_pos)

    companion object {
        // Uses the arguments of the navigation action, so args reads the mode the same way as when
        // the screen is reached through navigation.
        fun newInstance(mode: BasketMode): FendeMexBasketFragment =
            FendeMexBasketFragment().apply {
                val action = NavActions.fendeMexBasketAction(mode)
                arguments = action.arguments
            }
    }
}
