/*
 * Screen for choosing a top-up amount against a bonus card balance and sending it on to payment.
 * The balance comes from the fragment argument or, when that is absent, from a presenter fetch;
 * populateViews runs at once in the first case and otherwise waits for setCurrentBalance. The plus
 * and minus buttons, the amount field and the preset buttons all feed setTopUpAmount, which clamps
 * the value and redraws through updateAmountDisplay. The top-up button and the keyboard action
 * pass the current amount to the presenter, and navigateToPayment carries it to the payment
 * destination.
 */
package com.welrovel.android.seldenex.topup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController

import app.ui.binding.TopUpBinding

import app.ui.AmountTextWatcher
import app.ui.FragmentArgumentOptionalDelegate
import app.ui.SpanTemplate
import app.ui.toFormattedCurrency

import app.net.JsonUtils
import app.navigation2.ActionRegistry

import bundling.SettingsStrings.NNSettingsFloat
import bundling.SettingsStrings.NNSettingsString

import com.fasterxml.jackson.databind.type.CollectionType
import com.welrovel.android.R
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.base.BaseFragment

import payment.SeldeNexPresenter
import payment.PaymentNavigator

import app.ui.ToastUtils.dpToPx
import app.ui.goneIf
import app.ui.NumberUtils.orZero
import app.ui.show
import app.ui.updateMargins

class TopUpFragment : BaseFragment<PaymentNavigator, SeldeNexPresenter>(), PaymentNavigator {
    /**
     * Created on first use; onAttach hands it this fragment and onDetach releases it, so it lives
     * across view recreation between those two calls.
     */
    private val presenter: SeldeNexPresenter by lazy { SeldeNexPresenter() }

    /**
     * Non-null only between onCreateView and onDestroyView; every view access goes through
     * binding?. so calls outside that window touch no views.
     */
    private var binding: TopUpBinding? = null

    /**
     * Starts from the TopUpDefaultAmount setting unclamped, and values set through setTopUpAmount
     * lie between 0 and TopUpMaxAmount.
     */
    internal var topUpAmount = NNSettingsFloat("TopUpDefaultAmount")
    /**
     * Read from the BONUS_CARD_BALANCE argument; null means the balance is still unknown and has
     * to be fetched.
     */
    private var balance: Float? by FragmentArgumentOptionalDelegate("BONUS_CARD_BALANCE")
    internal val increment = NNSettingsFloat("TopUpIncrement")
    internal val minimumAmount = NNSettingsFloat("MinimumTopUpAmount")

    override fun onAttach(context: Context) {
        super.onAttach(context)

        presenter.onAttach(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TopUpBinding.inflate(inflater, container, false)
        return binding?.root
    }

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

        // With a known balance the screen fills at once; otherwise the views stay empty until
        // setCurrentBalance supplies one.
        if (balance != null) {
            populateViews()
        } else {
            presenter.fetchSeldeNexData()
        }
    }

    private fun populateViews() {
        binding?.let {
            it.topUpHeaderTextView.text = NNSettingsString("TopUpAmountTitle")
            it.topUpBodyTextView.text = NNSettingsString("TopUpBody")
            it.topUpCurrentBalanceTextView.text = SpanTemplate
                .from(NNSettingsString("TopUpCurrentBalance"))
                .with("{BALANCE}", NNSettingsString("TopUpAmount", mapOf("{AMOUNT}" to orZero(balance).toFormattedCurrency(false))))
                .font(R.font.museosans_700)
                .color(resources.getColor(R.color.iceland_blue))
                .make()

            it.topUpButton.setOnClickListener {
                presenter.topUp(topUpAmount)
            }

            // Plus and minus step by the TopUpIncrement setting, and setTopUpAmount clamps the
            // result, so pressing minus at 0 stays at 0.
            it.topUpPlusButton.setOnClickListener { setTopUpAmount(topUpAmount + increment) }
            it.topUpMinusButton.setOnClickListener { setTopUpAmount(topUpAmount - increment) }
            // A typed amount below the minimum reveals the warning but is still accepted, and
            // updateAmountDisplay hides the warning again once the amount meets the minimum.
            it.topUpAmountEditText.addTextChangedListener(AmountTextWatcher(it.topUpAmountEditText) { amount ->
                if (amount < minimumAmount) {
                    it.minimumTopUpAmountTextView.show()
                }
                setTopUpAmount(amount)
            })
            it.topUpAmountEditText.setOnEditorActionListener { _, _, _ ->
                presenter.topUp(topUpAmount)
                // Returning true consumes the editor action, so the keyboard's default handling
                // does not also run.
                true
            }

            it.minimumTopUpAmountTextView.text =
                NNSettingsString("MinimumTopUpAmountMessage", mapOf("{AMOUNT}" to minimumAmount.toFormattedCurrency(false)))
        }

        // The elements are declared as boxed java.lang.Float so Jackson builds a List of Float
        // objects.
        val presetAmountsType: CollectionType =
            JsonUtils.jackson.typeFactory.constructCollectionType(List::class.java, Float::class.javaObjectType)
        // Any parse failure of TopUpPresetAmounts leaves the list empty, so no preset buttons
        // appear instead of an error.
        val presetAmounts: Iterable<Float> = try {
            JsonUtils.jackson.readValue<List<Float>>(NNSettingsString("TopUpPresetAmounts"), presetAmountsType)
        } catch (ignore: Exception) {
            emptyList<Float>()
        }

        // Preset amount buttons are laid out two per row
        presetAmounts.forEachIndexed { index, amount ->
            val button = TextView(activity, null, 0, R.style.TopUpButton)
            // Each even index opens a new row inserted at index / 2, and every button then goes
            // into row index / 2: presets [5, 10, 20] give row 0 holding 5 and 10 and row 1
            // holding 20.
            if (index % 2 == 0) {
                binding?.topUpButtonsLayout?.let {
                    val linearLayout = LinearLayout(activity)
                    linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // With weightSum 2 and each button given zero width and weight 1, two buttons
                    // share a row equally, and a lone last button takes half the width, centred by
                    // the gravity.
                    linearLayout.weightSum = 2f
                    linearLayout.orientation = LinearLayout.HORIZONTAL
                    linearLayout.gravity = Gravity.CENTER
                    linearLayout.updateMargins(start = dpToPx(10), top = dpToPx(20), end = dpToPx(10))
                    it.addView(linearLayout, index / 2)
                }
            }
            (binding?.topUpButtonsLayout?.getChildAt(index / 2) as? LinearLayout)?.addView(button)
            button.text = NNSettingsString("TopUpAmount", mapOf("{AMOUNT}" to amount.toFormattedCurrency(false)))
            button.setOnClickListener { setTopUpAmount(amount) }
            button.layoutParams = LinearLayout.LayoutParams(0, dpToPx(52), 1f)
            button.updateMargins(start = dpToPx(10), end = dpToPx(10))
        }

        // Draws the amount already held, which is the default on first fill.
        updateAmountDisplay(topUpAmount)
    }

    private fun updateAmountDisplay(newAmount: Float) {
        binding?.let {
            it.topUpAmountEditText.setText(
                NNSettingsString("TopUpAmount", mapOf("{AMOUNT}" to newAmount.toFormattedCurrency(false))),
                TextView.BufferType.EDITABLE
            )
            // The new balance is the current balance plus the chosen amount: a balance of 12.5 and
            // an amount of 20 show 32.5 in currency format.
            it.topUpNewBalanceTextView.text = SpanTemplate
                .from(NNSettingsString("TopUpNewBalance"))
                .with("{BALANCE}", NNSettingsString("TopUpAmount", mapOf("{AMOUNT}" to (orZero(balance) + newAmount).toFormattedCurrency(false))))
                .font(R.font.museosans_700)
                .color(resources.getColor(R.color.iceland_blue))
                .make()

            it.topUpButton.text = NNSettingsString("TopUpButtonText", mapOf("{AMOUNT}" to newAmount.toFormattedCurrency()))

            // Hidden when the amount meets the minimum.
            it.minimumTopUpAmountTextView.goneIf { newAmount >= minimumAmount }
        }
    }

    override fun popBackStack() {
        findNavController().popBackStack()
    }

    private fun setTopUpAmount(amount: Float) {
        // TopUpMaxAmount is read on every call, and values outside 0..max snap to the nearer
        // bound: with a max of 200, an amount of 250 becomes 200 and -5 becomes 0.
        topUpAmount = amount.coerceIn(0f, NNSettingsFloat("TopUpMaxAmount"))
        updateAmountDisplay(topUpAmount)
    }

    override fun navigateToPayment(amount: Float) {
        // The payment destination receives the amount under the TOP_UP_AMOUNT key.
        findNavController().navigate(R.id.payment, bundleOf("TOP_UP_AMOUNT" to amount))
    }

    override fun setCurrentBalance(balance: Float) {
        // Stores the balance through the same delegate that onViewCreated checked, then builds the
        // screen, which had stayed empty while no balance was known.
        this.balance = balance

        populateViews()
    }

    companion object TopUpIntents {
        /**
         * Targets BaseActivity with a GOTO_TOP_UP action, and puts the balance under
         * BONUS_CARD_BALANCE, the same key the fragment's balance delegate uses.
         */
        fun createTopUpIntent(context: Context, balance: Float?): Intent {
            return Intent(context, BaseActivity::class.java).apply {
                putExtra("ACTION", ActionRegistry.buildAction("GOTO_TOP_UP"))
                putExtra("BONUS_CARD_BALANCE", balance)
            }
        }
    }
}
