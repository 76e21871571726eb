/*
 * Shows a delete prompt screen. Once the layout view exists, it binds the layout, fills the prompt
 * and cancel button text from settings strings, and sends cancel clicks to a dispatch listener.
 */
package com.welrovel.android.fendemex.scanning.delete

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.binding.FendeMexDeleteBinding
import app.ui.clicks.DispatchClickListener
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R

class FendeMexDeleteFragment : Fragment(R.layout.fragment_scan_and_go_delete) {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val binding = FendeMexDeleteBinding.bind(view)

    binding.fendeMexDeletePrompt.text = NNSettingsString("FendeMexDeletePrompt")
    binding.fendeMexDeleteCancel.text = NNSettingsString("FendeMexDeleteCancelCta")

    // The listener gets this fragment and the fixed value 16; the layout has no other click
    // handler.
    binding.fendeMexDeleteCancel.setOnClickListener(DispatchClickListener(this, 16))
  }
}
