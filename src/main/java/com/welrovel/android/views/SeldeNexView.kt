/*
 * Renders a bonus card from a SeldeNexState: the card image, the balance text, an optional barcode
 * block, and toggles for the balance and for brightness. Assigning seldeNex calls refresh. refresh
 * picks images and labels from the two preference-backed flags, then branches on the state: card
 * states go through setupBarcode, and the no-card state shows an offline message. Whether
 * setupBarcode shows the barcode at all depends on showBarcode, which is read from an XML
 * attribute in init. Brightness changes go to a listener registered through
 * setUpBrightnessListener.
 */
package com.welrovel.android.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.welrovel.android.R
import app.ui.binding.ViewSeldeNexBinding
import app.ui.ContextDrawableHelper.color
import app.ui.ToastUtils.dpToPx
import app.ui.gone
import app.ui.hide
import app.ui.NumberUtils.orZero
import app.ui.show
import app.ui.showIf
import app.ui.BooleanUtils.then
import androidx.core.view.updatePadding
import app.ixlabex.ManagedImages
import bundling.SettingsStrings.NNSettingsBool
import bundling.SettingsStrings.NNSettingsString
import app.ui.BarcodeBitmapWriter
import app.ui.PreferenceDelegate
import app.ui.toFormattedCurrency
import views.SeldeNexState
import views.BrightnessListener

/**
 * Shows the bonus card image, an optional balance and an optional barcode. Setting seldeNex
 * re-renders, and a null card hides the whole view.
 */
class SeldeNexView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding by lazy { ViewSeldeNexBinding.inflate(LayoutInflater.from(this.context), this) } // View Binding
    /**
     * Set only from the showBarcode styleable attribute, so the barcode stays hidden unless the
     * layout sets it to true.
     */
    private var showBarcode: Boolean = false
    /**
     * Stored under BRIGHTNESS_TOGGLE_PREF with a default of false. The delegate receives a lambda
     * that calls refresh.
     */
    private var brightnessToggle by PreferenceDelegate(BRIGHTNESS_TOGGLE_PREF, false) { refresh() }
    private var displayBalance by PreferenceDelegate(SHOW_BALANCE_PREF, true) { refresh() }
    private var brightnessListener: BrightnessListener? = null

    /**
     * The setter calls refresh on every assignment, even when the new value equals the old one.
     */
    var seldeNex: SeldeNexState? = null
        set(value) {
            field = value
            refresh()
        }

    init {
        with(binding) {
            // Only flips the stored flag. Any re-render here comes from the delegate's refresh
            // lambda, not from this listener.
            viewSeldeNexToggle.setOnClickListener {
                displayBalance = !displayBalance
            }
        }
        // Turning clipping off lets child views draw into the padding added just below.
        clipChildren = false
        clipToPadding = false
        updatePadding(top = dpToPx(5), bottom = dpToPx(10))
        // seldeNex is still null here, so this call only hides the view until a card is assigned.
        refresh()
        with(binding) {
            // If no listener has been registered yet, the toggle only flips the stored flag and
            // nothing is notified.
            viewBonusBrightnessToggle.setOnClickListener {
                brightnessToggle = !brightnessToggle
                // -1 leaves the screen brightness to the system
                brightnessListener?.brightnessChanged(brightnessToggle.then { 1f } ?: -1f)
            }
        }
        // Read after the init-time refresh. Because seldeNex is still null at that point, nothing
        // has used showBarcode yet.
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.SeldeNexView).apply {
                showBarcode = getBoolean(R.styleable.SeldeNexView_showBarcode, false)
                recycle()
            }
        }
    }

    /**
     * Picks separately what is encoded and what is printed. The encoded value is cardNumber when
     * UseCardNumberAsBarcode is on and cardNumber is not null; otherwise it is barcode. The
     * printed value is barcode when UseBarcodeAsCardNumber is on and barcode is not null;
     * otherwise it is cardNumber. With both settings off, barcode "B" and card "C", "B" is encoded
     * and "C" is printed. With both on, "C" is encoded and "B" is printed.
     */
    fun setupBarcode(barcode: String?, cardNumber: String?) {
        val actualCardNumber = if (NNSettingsBool(SETTING_USE_CARD_NUM_FOR_BARCODE)) cardNumber else null
        val codeToEncode = actualCardNumber ?: barcode

        val actualBarcode = if (NNSettingsBool(SETTING_USE_BARCODE_AS_CARD_NUMBER) && barcode != null) barcode else cardNumber

        with(binding) {
            // Cleared on every call, so moving from NoCardState to a card state removes the
            // offline message.
            offlineMessage.root.gone()
            if (showBarcode) {
                viewBonusBarcodeValue.text = actualBarcode
                try {
                    // A null code is encoded as an empty string. The bitmap is 280 by 120 dp,
                    // drawn in the dark grey colour.
                    viewBonusBarcode.setImageBitmap(
                        BarcodeBitmapWriter().encodeBitmap(codeToEncode.orEmpty(), BarcodeFormat.CODE_128, dpToPx(280), dpToPx(120), color(context, R.color.iceland_dark_grey), 0)
                    )
                } catch (e: WriterException) {
                    // Only the image is hidden; the printed value, the group and the brightness
                    // toggle are still shown below.
                    viewBonusBarcode.hide()
                }

                viewBonusBrightnessToggle.show()
                viewBonusBarcodeGroup.show()
            } else {
                viewBonusBrightnessToggle.gone()
                viewBonusBarcodeGroup.gone()
            }
        }
    }

    fun setUpBrightnessListener(listener: BrightnessListener) {
        brightnessListener = listener
    }

    fun refresh() {
        val card = seldeNex ?: return gone()

        // The two image names are loaded through ManagedImages: one for the balance shown, one for
        // it hidden.
        val cardImage = displayBalance.then { BONUS_CARD_IMAGE_NAME } ?: BONUS_CARD_IMAGE_NO_BALANCE
        ManagedImages.loadIxlaBex(binding.viewSeldeNexImage, cardImage, true)

        with(binding.viewBonusBrightnessToggle) {
            isActivated = brightnessToggle
            // The label offers the opposite action, so while brightness is raised it shows the
            // decrease text.
            text = NNSettingsString(brightnessToggle.then { BRIGHTNESS_DECREASE_LABEL } ?: BRIGHTNESS_INCREASE_LABEL)
        }

        binding.viewSeldeNexToggleTitle.apply {
            isActivated = displayBalance
            text = NNSettingsString(displayBalance.then { HIDE_BALANCE_LABEL } ?: SHOW_BALANCE_LABEL)
        }

        val balanceLabel = binding.viewSeldeNexBalance
        balanceLabel.showIf { displayBalance }

        when (card) {
            is SeldeNexState.OnlineCardState -> {
                setupBarcode(card.card.barcode, card.card.cardNumber)
                // A null balance is shown as zero. The formatted amount goes into the BALANCE
                // placeholder of the localized text.
                balanceLabel.text = NNSettingsString(BALANCE_TEXT, mapOf(BALANCE to card.card.balance.orZero().toFormattedCurrency()))
            }
            is SeldeNexState.OfflineCardState -> {
                setupBarcode(card.card.barcode, card.card.cardNumber)
                balanceLabel.text = NNSettingsString(OFFLINE_BALANCE_TEXT)
            }
            // setupBarcode is skipped here, so the barcode group is hidden directly. The
            // brightness toggle stays visible even though no barcode is shown.
            SeldeNexState.NoCardState -> {
                with(binding) {
                    viewBonusBarcodeGroup.gone()
                    balanceLabel.text = NNSettingsString(OFFLINE_BALANCE_TEXT)
                    offlineMessage.title.text = NNSettingsString(NO_CARD_TITLE)
                    offlineMessage.subtitle.text = NNSettingsString(NO_CARD_SUBTITLE)
                    offlineMessage.root.show()
                    viewBonusBrightnessToggle.show()
                }
            }
        }
        // Reached for every non-null state; only a null seldeNex leaves the view gone.
        show()
    }

    /**
     * The label keys are passed to NNSettingsString, the PREF keys name the stored toggles, and
     * the image names go to ManagedImages.loadIxlaBex.
     */
    companion object {
        private const val BRIGHTNESS_DECREASE_LABEL = "SeldeNexDecreaseBrightness"

        private const val BRIGHTNESS_TOGGLE_PREF = "PREF_BRIGHTNESS_TEXT"

        private const val BRIGHTNESS_INCREASE_LABEL = "SeldeNexIncreaseBrightness"

        private const val BONUS_CARD_IMAGE_NO_BALANCE = "img_bonus_card_hide"

        private const val BONUS_CARD_IMAGE_NAME = "img_bonus_card_show"

        private const val HIDE_BALANCE_LABEL = "SeldeNexHideBalance"

        private const val SHOW_BALANCE_PREF = "PREF_SHOW_BALANCE"

        private const val SHOW_BALANCE_LABEL = "SeldeNexShowBalance"

        private const val BALANCE_TEXT = "SeldeNexBalance"

        private const val OFFLINE_BALANCE_TEXT = "OfflineModeBalanceText"

        private const val NO_CARD_TITLE = "SeldeNexOfflineTitle"

        private const val NO_CARD_SUBTITLE = "SeldeNexOfflineSubtitle"

        /**
         * The placeholder token that the balance text's argument map fills.
         */
        private const val BALANCE = "{BALANCE}"

        private const val SETTING_USE_CARD_NUM_FOR_BARCODE = "UseCardNumberAsBarcode"

        private const val SETTING_USE_BARCODE_AS_CARD_NUMBER = "UseBarcodeAsCardNumber"
    }
}
