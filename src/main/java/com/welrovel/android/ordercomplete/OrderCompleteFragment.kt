/*
 * Drives the order-complete screen for one order number through a presenter built on the
 * fragment's lifecycleScope. The presenter is attached in onAttach and detached in onDetach.
 * onViewCreated binds the layout, asks the presenter for the order's details and wires the done
 * button. The OrderCompleteView overrides write text and icons into sections of the binding, and
 * do nothing while the binding is null. The companion builds the Intent that opens this screen
 * through BaseActivity.
 */
package com.welrovel.android.ordercomplete

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import app.navigation2.ActionRegistry
import app.ordercomplete.OrderCompletePresenter
import app.ordercomplete.OrderCompleteView
import app.ui.FragmentArgumentDefinedDelegate
import app.ui.clicks.DispatchClickListener
import databinding.OrderCompleteBinding

import bundling.SettingsStrings

import com.welrovel.android.R
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.base.BaseFragment

import app.ui.ContextDrawableHelper
import app.ui.show

@Suppress("Unused", "unused")
class OrderCompleteFragment : BaseFragment<OrderCompleteView, OrderCompletePresenter>(), OrderCompleteView {

    /**
     * Read by the delegate under the same key that createIntent uses for its extra, so both must
     * change together.
     */
    private val orderNumber by FragmentArgumentDefinedDelegate<String>("ARG_ORDER_NUMBER")

    /**
     * Lazy, so the presenter is first built in onAttach; its coroutines use this fragment's
     * lifecycleScope.
     */
    private val presenter: OrderCompletePresenter by lazy {
        OrderCompletePresenter(lifecycleScope)
    }

    /**
     * Non-null only between onViewCreated and onDestroyView; every view update goes through safe
     * calls on it.
     */
    private var binding: OrderCompleteBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_order_complete, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone, so later view callbacks become no-ops
        // instead of touching dead views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is assigned before the order details are requested, so view callbacks made
        // after the request can reach the views.
        binding = OrderCompleteBinding.bind(view)

        presenter.getOrderDetails(orderNumber)

        binding?.doneButton?.text = SettingsStrings.NNSettingsString(value = "OrderCompleteDoneButton")
        binding?.doneButton?.setOnClickListener(DispatchClickListener(this, 12))
    }

    override fun setTopUpValueSection(topUpValue: String, currentBalance: String) {
        binding?.topUpSection?.apply {
            // context is the fragment's nullable context; when it is absent, let yields null and
            // the icon is cleared.
            ocSectionIcon.setImageDrawable(context?.let { ContextDrawableHelper.drawable(it, R.drawable.icn_pound_symbol) })
            ocSectionHeading.text = SettingsStrings.NNSettingsString(value = "OrderCompleteTopUpTitle")
            ocSectionSubHeading.text = SettingsStrings.NNSettingsString(value = "CurrencyPrefix", replacements = mapOf("{AMOUNT}" to topUpValue))
            ocSectionThirdHeading.text = SettingsStrings.NNSettingsString(value = "OrderCompleteTopUpNewBalance", replacements = mapOf("{BALANCE}" to currentBalance))
            // This section's root is made visible explicitly once its fields are filled.
            root.show()
        }
    }

    override fun setTopUpSummary(topUpValue: String, optionLabel: String) {
        binding?.paymentSection?.apply {
            paymentHeader.text = SettingsStrings.NNSettingsString(value = "OrderCompleteSummaryTitle")
            paymentOptionLabel.text = optionLabel
            // The same amount fills both the option value and the total.
            paymentValue.text = SettingsStrings.NNSettingsString(value = "CurrencyPrefix", replacements = mapOf("{AMOUNT}" to topUpValue))
            paymentTotalLabel.text = SettingsStrings.NNSettingsString(value = "OrderCompleteSummaryTotalLabel")
            paymentTotalValue.text = SettingsStrings.NNSettingsString(value = "CurrencyPrefix", replacements = mapOf("{AMOUNT}" to topUpValue))
        }
    }

    override fun setTopUpDateSection(topUpDay: String, topUpDate: String) {
        binding?.dateSection?.apply {
            ocSectionIcon.setImageDrawable(context?.let { ContextDrawableHelper.drawable(it, R.drawable.icn_calendar) })
            ocSectionHeading.text = SettingsStrings.NNSettingsString(value = "OrderCompleteDateTitle")
            ocSectionSubHeading.text = topUpDay
            ocSectionThirdHeading.text = topUpDate
        }
    }

    /**
     * The orderNumber parameter shadows the fragment property of the same name, so the value
     * passed in is what is shown.
     */
    override fun setSeldeNexSection(cardNumber: String, orderNumber: String) {
        binding?.seldeNexSection?.apply {
            ocSectionIcon.setImageDrawable(context?.let { ContextDrawableHelper.drawable(it, R.drawable.icn_bonus_card_order_complete) })
            ocSectionHeading.text = SettingsStrings.NNSettingsString(value = "OrderCompleteSeldeNexTitle")
            // takeLast keeps the final four characters, e.g. "1234567890" gives "7890"; a shorter
            // number is passed whole.
            ocSectionSubHeading.text = SettingsStrings.NNSettingsString(value = "OrderCompleteSeldeNexNumber", replacements = mapOf("{LAST_4}" to cardNumber.takeLast(4)))
            ocSectionThirdHeading.text = SettingsStrings.NNSettingsString(value = "OrderCompleteSeldeNexOrderNumber", replacements = mapOf("{ORDER_NO}" to orderNumber))
        }
    }

    override fun configureHeader() {
        binding?.orderDetails?.apply {
            heading.text = SettingsStrings.NNSettingsString(value = "OrderCompleteHeaderTitle")
            subHeading.text = SettingsStrings.NNSettingsString(value = "OrderCompleteHeaderSubTitle")
            detailsTitle.text = SettingsStrings.NNSettingsString(value = "OrderCompleteHeaderThirdHeading")
        }
    }

    /**
     * Hides the loader first, then pops the back stack to leave the screen.
     */
    override fun failedToFindOrder() {
        hideLoader()
        findNavController().popBackStack()
    }

    companion object IntentFactory {
        /**
         * Pairs a GOTO_ORDER_COMPLETE action with the order number under the argument key read
         * above.
         */
        fun createIntent(context: Context, orderNumber: String): Intent = Intent(context, BaseActivity::class.java)
                .putExtra("ACTION", ActionRegistry.buildAction("GOTO_ORDER_COMPLETE"))
                .putExtra("ARG_ORDER_NUMBER", orderNumber)
    }
}
