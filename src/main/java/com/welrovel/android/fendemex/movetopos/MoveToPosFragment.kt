/*
 * Shows a CODE_128 barcode image and its text for the user to present, with a confirmation dialog
 * on the close button and on back. The presenter is bound in onAttach and released in onDetach.
 * onViewCreated wires the buttons and labels and then calls moveToPos on the presenter, and the
 * barcode string arrives through setupBarcode. Because binding is set only between onViewCreated
 * and onDestroyView, setupBarcode does nothing outside that window.
 */
package com.welrovel.android.fendemex.movetopos

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.ui.binding.MoveToPosBinding
import com.google.zxing.BarcodeFormat
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import ui.listeners.BackPressListener
import app.ui.ContextDrawableHelper.drawable
import pos.MoveToPosPresenter
import pos.MoveToPosView
import bundling.SettingsStrings.NNSettingsString
import app.ui.BarcodeBitmapWriter

class MoveToPosFragment : BaseFragment<MoveToPosView, MoveToPosPresenter>(R.layout.fragment_move_to_pos), MoveToPosView, BackPressListener {

  private var binding: MoveToPosBinding? = null
  val presenter = MoveToPosPresenter()

  /**
   * The dialog cannot be cancelled, so the user must pick a button. The primary button navigates
   * to the order complete screen, and the secondary button is given no action here.
   */
  fun showConfirmDialog() {
    activityInterface?.showAlert(
        header = NNSettingsString("ConfirmMoveToPosScannedMessage"),
        image = context?.let { it.drawable(R.drawable.icn_scan_error) },
        buttonText = NNSettingsString("ConfirmMoveToPosScannedPrimaryButtonText"),
        buttonAction = {findNavController().navigate(R.id.scan_and_go_order_complete)},
        secondaryButtonText = NNSettingsString("ConfirmMoveToPosScannedSecondaryButtonText"),
        cancelable = false
    )
  }

  override var showToolbar: Boolean = false

  override fun onAttach(context: Context) {
    super.onAttach(context)
    presenter.onAttach(this)
  }

  /**
   * Each back press opens the confirmation dialog and reports true.
   */
  override fun onBackPressed(): Boolean {
    showConfirmDialog()
    return true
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

    binding = MoveToPosBinding.bind(view).apply {
      moveToPosClose.setOnClickListener { showConfirmDialog() }
      moveToPosCta.setOnClickListener { findNavController().navigate(R.id.scan_and_go_scanning) }

      moveToPosHeader.text = NNSettingsString("MoveToPosHeader")
      moveToPosCta.text = NNSettingsString("MoveToPosCta")
    }

    presenter.moveToPos()
  }

  /**
   * The bitmap is drawn at the image view's current width and height, with black bars on a
   * transparent background.
   */
  override fun setupBarcode(barcode: String) {
    val binding = binding ?: return
    binding.moveToPosBarcodeValue.text = barcode
    binding.moveToPosBarcode.setImageBitmap(
        BarcodeBitmapWriter().encodeBitmap(
            barcode, BarcodeFormat.CODE_128,
            width = binding.moveToPosBarcode.width, height = binding.moveToPosBarcode.height,
            onColor = Color.BLACK, offColor = Color.TRANSPARENT
        )
    )
  }
}
