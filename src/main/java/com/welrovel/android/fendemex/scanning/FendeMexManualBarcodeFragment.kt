/*
 * Collects a barcode typed by hand and sends it to the parent scanning fragment's presenter, which
 * adds it, or removes it when delete is set. The presenter is borrowed in onAttach and dropped in
 * onDetach, and onDismiss sets its scanningEnabled back to true. The submit button and the
 * keyboard search action both go through submitManualBarcode. Its submitting flag lets one request
 * run at a time, until an empty field or a failure clears it.
 */
package com.welrovel.android.fendemex.scanning

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.DialogFragment
import app.ui.binding.BarcodeManualBinding
import com.welrovel.android.R
import com.welrovel.android.fendemex.models.manualBarcodeMessage
import app.ui.KeyboardUtils.hideKeyboard
import app.ui.KeyboardUtils.showKeyboard
import app.fendemex.scanning.FendeMexScanningPresenter
import bundling.SettingsStrings.NNSettingsString
import app.ui.FragmentArgumentDelegate

/**
 * The app makes instances with newInstance, which sets delete; one the fragment manager makes again
 * reads it back from the arguments.
 */
class FendeMexManualBarcodeFragment : DialogFragment(R.layout.dialog_manual_barcode) {
  companion object Factory {
    fun newInstance(delete: Boolean):FendeMexManualBarcodeFragment =
        with(FendeMexManualBarcodeFragment()) { apply { this@with.delete = delete } }
  }

  private var delete: Boolean by FragmentArgumentDelegate()
  private var binding: BarcodeManualBinding? = null
  private var presenter: FendeMexScanningPresenter? = null
  private var submitting = false

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // This must be shown as a child of FendeMexScanningFragment, or the cast throws.
    presenter = (parentFragment as FendeMexScanningFragment).presenter
  }

  /**
   * Removes the default dialog title and makes the decor background transparent, so only the
   * layout's own content shows.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?) = super.onCreateDialog(savedInstanceState).apply {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.decorView?.setBackgroundResource(android.R.color.transparent)
  }

  override fun onDetach() {
    super.onDetach()
    presenter = null
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    presenter?.scanningEnabled = true
  }

  /**
   * Full width with wrapped height. Back presses and outside touches cannot dismiss it, so it
   * closes through the secondary button or a successful submit.
   */
  override fun onStart() {
    super.onStart()
    dialog?.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    dialog?.setCancelable(false)
    dialog?.setCanceledOnTouchOutside(false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val binding = BarcodeManualBinding.bind(view)
    with(binding) {
      // The flag picks the text keys. For example, delete true gives
      // FendeMexManualBarcodeRemoveMessage and false gives FendeMexManualBarcodeMessage. The field
      // hint key is shared by both.
      val keyPrefix = if (delete) "FendeMexManualBarcodeRemove" else "FendeMexManualBarcode"
      title.text = NNSettingsString("$keyPrefix" + "Message")
      primaryCta.text = NNSettingsString("$keyPrefix" + "PrimaryButtonText")
      secondaryCta.text = NNSettingsString("$keyPrefix" + "SecondaryButtonText")
      barcodeManualEdit.hint = NNSettingsString("FendeMexManualBarcodeFieldHint")


      primaryCta.setOnClickListener { submitManualBarcode() }
      secondaryCta.setOnClickListener { dismiss() }
      // Only the IME search action submits and is consumed; other actions return false and get
      // default handling.
      barcodeManualEdit.setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          submitManualBarcode()
          return@setOnEditorActionListener true
        }
        false
      }
      barcodeManualEdit.showKeyboard()
    }
    this.binding = binding
  }

  /**
   * On success the dialog dismisses with submitting still true, which blocks further submits. On
   * failure the result's error message is shown on the field layout and submitting is cleared for
   * a retry.
   */
  private fun submitManualBarcode() {
    if (submitting) return
    submitting = true
    binding?.barcodeManualEdit?.hideKeyboard()
    if (binding?.barcodeManualEdit?.text.isNullOrEmpty()) {
      // Nothing to submit, so allow another attempt
      submitting = false
      return
    }
    binding?.barcodeManualEdit?.text?.toString()?.takeIf { it.isNotEmpty() }?.let {
      presenter?.barcodeEnteredManually(it, delete) { result ->
        when (result) {
          is FendeMexScanningPresenter.ScanResult.Success -> dismiss()
          is FendeMexScanningPresenter.ScanResult.Failure -> {
            binding?.barcodeManualEditLayout?.error = result.error.manualBarcodeMessage
            submitting = false
          }
        }
      }
    }
  }
}
