/*
 * Builds the whole info window for a store marker. It finds the store whose storeId equals the
 * marker's snippet, then fills in the title, address, a chevron, a details label and, when
 * location is enabled, the distance.
 */
package app.map

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import app.core.BaseApplication
import app.stores.StoresManager
import app.ui.binding.StoreInfoWindowBinding
import app.ui.ContextDrawableHelper
import app.ui.ToastUtils
import app.ui.gone
import bundling.SettingsStrings.NNSettingsString
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.welrovel.android.R

class StoreInfoWindowAdapter : GoogleMap.InfoWindowAdapter {

    override fun getInfoWindow(marker: Marker): View? {
        // With no matching store it returns null, so the map falls back to getInfoContents, which
        // also returns null, and then to its default window.
        val store = StoresManager.stores.firstOrNull { it.storeId == marker.snippet } ?: return null
        val binding = StoreInfoWindowBinding.inflate(LayoutInflater.from(BaseApplication.getContext()))
        binding.root.minimumWidth = ToastUtils.dpToPx(350)
        binding.title.text = store.title
        binding.address.text = store.fullAddress
        binding.chevron.setImageDrawable(ContextDrawableHelper.drawable(BaseApplication.getContext(), R.drawable.icn_small_right_chevron))
        binding.chevron.scaleType = ImageView.ScaleType.CENTER_INSIDE
        binding.detailsLabel.text = NNSettingsString("StoreCalloutDetailsLabelText")
        if (StoresManager.isLocationEnabled()) {
            binding.mapInfoWindowDistance.text = store.distanceFormatted()
        } else {
            // Without location the distance view is hidden rather than left empty.
            binding.mapInfoWindowDistance.gone()
        }
        return binding.root
    }

    override fun getInfoContents(marker: Marker) = null

}
