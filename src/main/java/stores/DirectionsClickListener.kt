package stores

import android.content.Intent
import android.net.Uri
import android.view.View
import com.welrovel.android.stores.storedetails.StoreDetailsFragment

/**
 * Opens directions to the store in a maps app, by a geo URI for its coordinates.
 */
class DirectionsClickListener(
    private val fragment: StoreDetailsFragment,
    private val lat: Double,
    private val lng: Double
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=$lat,$lng"))
        fragment.startActivity(intent)
    }
}
