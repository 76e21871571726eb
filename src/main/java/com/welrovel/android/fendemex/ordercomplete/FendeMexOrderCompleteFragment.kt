/*
 * Shows the order complete screen with a title, button label and image, all taken from settings. A
 * loader stays up until the image load callback runs. Each onViewCreated also calls
 * FendeMexManager.orderComplete, and the button navigates to the main feed.
 */
package com.welrovel.android.fendemex.ordercomplete

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.ui.binding.OrderCompleteBinding
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import ui.listeners.BackPressListener
import ui.listeners.BasePresenter
import ui.listeners.OfflineView
import app.ui.ToastUtils.dpToPx
import app.ui.setHeight
import app.ixlabex.ManagedImages
import fendemex.FendeMexManager
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.NNSettingsString

class FendeMexOrderCompleteFragment : BaseFragment<OfflineView, BasePresenter<OfflineView>>(R.layout.fragment_scan_and_go_order_complete), BackPressListener {

  override var showToolbar: Boolean = false

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    showLoader(true, true)
    OrderCompleteBinding.bind(view).apply {
      title.text = NNSettingsString("FendeMexOrderCompleteTitle")
      cta.text = NNSettingsString("FendeMexOrderCompleteCta")

      ManagedImages.loadIxlaBex(image, "FendeMexOrderCompleteImage") { this@FendeMexOrderCompleteFragment.hideLoader() }
      // The configured height is in dp, and toInt truncates the converted pixel value.
      image.setHeight(NNSettingsInt("FendeMexOrderCompleteImageHeight").dpToPx().toInt())
      cta.setOnClickListener {findNavController().navigate(R.id.main_feed)}
    }

    FendeMexManager.orderComplete()

  }

  /**
   * Every back press is reported as handled, and nothing else runs.
   */
  override fun onBackPressed(): Boolean = true
}
