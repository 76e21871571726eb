/*
 * Runs a top-up payment inside a web view. When the view is created it shows a loader, binds the
 * layout, wraps the web view in a popup bridge, requests the user's addresses and asks the web
 * view to show the payment form for the top-up amount. The web view and the handlers then call
 * back through the PayPal callback methods. setTopUpData sends the amount and billing address to
 * the top-up API, and API errors go to paymentFailed, which, like successfulPayment, pops this
 * screen and shows an alert. toggleBackNavigationEnabled controls both the action bar's up button
 * and hardware back presses.
 */
package com.welrovel.android.seldenex.topup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import app.callbacks.AccountRepository
import app.callbacks.ResponseHandler
import app.ui.ContextDrawableHelper.drawable
import app.ui.gone
import androidx.core.view.isVisible
import app.ui.BooleanUtils.orFalse
import app.ui.show
import app.ui.showIf
import app.ui.BooleanUtils.then
import app.navigation2.ApiRequest
import app.ui.FragmentArgumentDefinedDelegate
import app.ui.UserCredentialStore
import app.ui.binding.FragmentPaymentBinding
import app.ui.clicks.DispatchClickListener
import app.ui.underline
import app.webview.PayPalCallback
import bundling.SettingsStrings.NNSettingsString
import com.braintreepayments.api.PopupBridgeClient
import com.welrovel.android.R
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.base.model.safeFriendlyMessage
import com.welrovel.android.ordercomplete.OrderCompleteFragment
import com.welrovel.android.webview.model.TopUpResponse
import payment.AddressesResponseHandler
import payment.CancelPaymentHandler
import telemetry.Telemetry
import ui.listeners.BackPressListener
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView

class PaymentFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>(), PayPalCallback, BackPressListener {

    /**
     * Non-null only between onViewCreated and onDestroyView. Every access uses safe calls, so
     * callbacks that arrive after the view is destroyed do nothing.
     */
    var binding: FragmentPaymentBinding? = null
    /**
     * Read by setTopUpData, where any null field, or a null address, becomes an empty string.
     */
    var address: Address? = null

    /**
     * Created in onViewCreated and given pending popup results in onResume.
     */
    private var paymentBridge: PopupBridgeClient? = null

    /**
     * Read from the "TOP_UP_AMOUNT" argument and defaults to 0f. toString() turns 10f into "10.0",
     * the text sent to both the form and the API.
     */
    private val topUpValue: Float by FragmentArgumentDefinedDelegate("TOP_UP_AMOUNT", 0f)

    /**
     * Set only by toggleBackNavigationEnabled, as the inverse of its argument.
     */
    private var backNavigationDisabled = false

    /**
     * Fills the billing address panel and wires its change link to a dispatching click listener.
     */
    internal fun configureAddressView(address: Address) {
        binding?.paymentAddress?.let {
            it.paymentAddressTitle.text = NNSettingsString("PaymentBillingAddressTitle")
            it.paymentAddressText.text = address.fullSingleAddress
            it.paymentAddressChange.text = NNSettingsString("AddressChangeTitle").underline()
            it.paymentAddressChange.setOnClickListener(DispatchClickListener(this, 9))
        }
    }

    override fun cancelPayPal() {
        binding?.paymentAddress?.root?.show()
    }

    override fun hideSpinner() {
        hideLoader()
    }

    override fun navigateToPayPal() {
        // orFalse treats a missing binding as not visible, so nothing is hidden.
        if (binding?.paymentAddress?.root?.isVisible.orFalse()) {
            binding?.paymentAddress?.root?.gone()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Lets the window resize when the soft keyboard opens over the web form.
        customSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    override fun onBackPressed(): Boolean {
        // While back navigation is disabled the press is consumed without effect.
        if (!backNavigationDisabled) {
            // With no web history, returning false leaves the back press to the host.
            if (!binding?.paymentWebView?.canGoBack().orFalse()) {
                return false
            }
            binding?.paymentWebView?.goBack()
            // After stepping back to the first page of the web history, the address panel is shown
            // again.
            if (!binding?.paymentWebView?.canGoBack().orFalse()) {
                binding?.paymentAddress?.root?.show()
            }
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the payment while the binding still exists, because the binding is cleared
        // straight after.
        binding?.paymentWebView?.cancelPayment()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Hands any result from the popup to the bridge whenever the screen resumes.
        paymentBridge?.deliverPopupBridgeResult(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loader stays up until hideSpinner is called.
        showLoader(true, true)
        FragmentPaymentBinding.bind(view).also {
            paymentBridge = PopupBridgeClient(requireActivity(), it.paymentWebView, getString(R.string.topup_bridge))
            binding = it
        }
        // The address request runs alongside the loading of the payment form below.
        AccountRepository.getAddresses(AddressesResponseHandler(this), CancelPaymentHandler(this))
        binding?.paymentWebView?.showPaymentForm(this, topUpValue.toString())
    }

    override fun paymentFailed(errorMessage: String) {
        findNavController().popBackStack()
        // An empty configured message falls back to the errorMessage passed in.
        val message = NNSettingsString("PaymentTopUpFailedMessage").takeIf { it.isNotEmpty() } ?: errorMessage
        Telemetry.logEvent("Payment failure")
        baseActivity?.showAlert(
            header = message,
            image = context?.drawable(R.drawable.icn_payment_failed),
            buttonText = NNSettingsString("PaymentTopUpFailedButton")
        )
    }

    override fun setTopUpData() {
        // Each placeholder key is replaced in the request with the matching value. The email comes
        // from the credential store, not from the address.
        val replacementArguments = mapOf(
            "{TOP_UP_AMOUNT}" to topUpValue.toString(),
            "{TITLE}" to address?.title.orEmpty(),
            "{FIRST_NAME}" to address?.firstName.orEmpty(),
            "{LAST_NAME}" to address?.lastName.orEmpty(),
            "{ADDRESS_ONE}" to address?.addressOne.orEmpty(),
            "{ADDRESS_TWO}" to address?.addressTwo.orEmpty(),
            "{TOWN}" to address?.city.orEmpty(),
            "{POSTCODE}" to address?.postalCode.orEmpty(),
            "{STATE}" to address?.stateCode.orEmpty(),
            "{PHONE}" to address?.phoneNumber.orEmpty(),
            "{EMAIL}" to UserCredentialStore.loadEmail()
        )
        // Any request error becomes a friendly message and goes through paymentFailed.
        ApiRequest<TopUpResponse>(TopUpResponse::class.java).apiKey(
            "APITopUp"
        ).replacements(replacementArguments)
            .listener(ResponseHandler(this, 4))
            .errorListener { error, _ ->
                paymentFailed(error.safeFriendlyMessage())
            }.go()
    }

    override fun successfulPayment(orderNumber: String) {
        // Leaves this screen first, then shows the success alert, then opens the order complete
        // screen. That last step is skipped if the context is already gone.
        findNavController().popBackStack()
        baseActivity?.showAlert(
            header = NNSettingsString("PaymentSuccessDialogMessage"),
            image = context?.drawable(R.drawable.icn_bonus_card_time_background),
            buttonText = NNSettingsString("PaymentSuccessDialogButton"),
            cancelable = true
        )
        context?.let {
            activity?.startActivity(
                OrderCompleteFragment.createIntent(
                    it,
                    orderNumber
                )
            )
        }
    }

    override fun toggleBackNavigationEnabled(enabled: Boolean) {
        // then yields the back arrow only when enabled is true. Otherwise it yields null, and the
        // invisible arrow is used.
        baseActivity?.supportActionBar?.setHomeAsUpIndicator(
            enabled.then { R.drawable.icn_arrow_back } ?: R.drawable.icn_arrow_back_invisible
        )
        baseActivity?.supportActionBar?.setHomeButtonEnabled(enabled)
        backNavigationDisabled = !enabled
        // The change address link is visible only while back navigation is enabled.
        binding?.paymentAddress?.paymentAddressChange?.showIf { enabled }
    }

    companion object
}
