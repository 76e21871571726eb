package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.Window
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.TextViewCompat
import app.ui.binding.DialogBaseBinding
import app.ui.ToastUtils.dpToPx
import app.ui.gone
import app.ui.showIf
import com.welrovel.android.R

/**
 * Dialog for displaying messages to the user. Actions for buttons can be set (usage of lambdas).
 * Create dialog object and then call `show()` method.
 *
 * @param context Context the dialog is shown in
 * @param header Text for small header
 * @param headerAppearance Style for small header
 * @param bigHeader Text for big header
 * @param bigHeaderAppearance Style for big header
 * @param buttonText Text for primary button
 * @param buttonAction Action which should be triggered after clicking on primary button
 * @param secondaryButtonText Text for secondary button
 * @param secondaryButtonStyle Style for secondary button
 * @param secondaryButtonAction Action which should be triggered after clicking on secondary button
 * @param closeButtonVisible If true and the dialog is cancelable, the close button is displayed
 * @param dismissAction Action which is called after the dialog has been dismissed
 */
class MessageDialog(
    context: Context,
    val header: String? = null,
    @StyleRes val headerAppearance: Int? = null,
    val bigHeader: String? = null,
    @StyleRes val bigHeaderAppearance: Int? = null,
    private val image: Drawable? = null,
    private val buttonText: String? = null,
    val buttonAction: (() -> Unit)? = null,
    private val secondaryButtonText: String? = null,
    private val secondaryButtonStyle: ButtonStyle = ButtonStyle.PRIMARY,
    private val secondaryButtonAction: (() -> Unit)? = null,
    private val cancelable: Boolean = true,
    val cancelAction: (() -> Unit)? = null,
    private val closeButtonVisible: Boolean = true,
    val dismissAction: (() -> Unit)? = null
) : AlertDialog(context) {

    private var noTitleRequested = false

    override fun show() {
        // The layout is inflated and bound again on every show() call.
        val dialogBinding = DialogBaseBinding.inflate(layoutInflater)
        dialogBinding.apply {
            // Close calls dismiss(), not cancel(), so only dismissAction runs and cancelAction is
            // skipped.
            dialogClose.setOnClickListener { dismiss() }
            // Close is offered only when the dialog is also cancelable. closeButtonVisible alone
            // does not show it.
            dialogClose.showIf(View.INVISIBLE) { closeButtonVisible && cancelable }

            bigHeader?.let { dialogBigHeader.text = it } ?: dialogBigHeader.gone()
            bigHeaderAppearance?.let { dialogBigHeader.setTextAppearance(it) }

            header?.let { dialogHeader.text = it } ?: dialogHeader.gone()
            headerAppearance?.let { dialogHeader.setTextAppearance(it) }

            image?.let { dialogImage.setImageDrawable(it) } ?: dialogImage.gone()

            // An empty string hides the button just as null does, so a dialog can end up with no
            // buttons.
            buttonText?.takeIf { it.isNotEmpty() }?.let { dialogButton.text = it }
                ?: dialogButton.gone()

            secondaryButtonText?.takeIf { it.isNotEmpty() }?.let {
                dialogSecondaryButton.text = it
            } ?: dialogSecondaryButton.gone()

            // The style is applied even when the secondary button is hidden.
            when (secondaryButtonStyle) {
                ButtonStyle.PRIMARY -> {
                    TextViewCompat.setTextAppearance(dialogSecondaryButton, R.style.PrimaryButton)
                    dialogSecondaryButton.setBackgroundResource(R.drawable.btn_ripple_primary)
                }
                ButtonStyle.SECONDARY -> {
                    TextViewCompat.setTextAppearance(dialogSecondaryButton, R.style.SecondaryButton)
                    dialogSecondaryButton.setBackgroundResource(R.drawable.btn_ripple_secondary)
                }
            }

            // buttonAction runs before dismiss(), so it always runs before dismissAction.
            dialogButton.setOnClickListener {
                buttonAction?.invoke()
                dismiss()
            }
            dialogSecondaryButton.setOnClickListener {
                secondaryButtonAction?.invoke()
                dismiss()
            }
        }

        val padding = dpToPx(16)
        setView(dialogBinding.root, padding, padding, padding, padding)
        // Back press and outside touch follow the same flag. A cancel runs cancelAction and then
        // dismissAction.
        setCancelable(cancelable)
        setCanceledOnTouchOutside(cancelable)
        setOnCancelListener { cancelAction?.invoke() }
        setOnDismissListener { dismissAction?.invoke() }
        // Must run before super.show(), because the window feature cannot be requested after the
        // content is created. It is requested only once, because later shows reuse that content.
        if (!noTitleRequested) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            noTitleRequested = true
        }
        // Transparent decor, so only the layout's own background is drawn.
        window?.decorView?.setBackgroundResource(android.R.color.transparent)

        super.show()
    }

    enum class ButtonStyle {
        PRIMARY,
        SECONDARY
    }
}
