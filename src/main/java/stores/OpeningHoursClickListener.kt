package stores

import android.view.View
import com.welrovel.android.stores.model.StoreDetails
import com.welrovel.android.stores.storedetails.StoreDetailsFragment
import com.welrovel.android.stores.storedetails.StoreDetailsTimesFragment

/**
 * Opens the store's opening times screen with the details and the open status of the store.
 */
class OpeningHoursClickListener(
    private val fragment: StoreDetailsFragment,
    private val storeDetails: StoreDetails,
    private val isOpen: Boolean,
    private val openText: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val context = fragment.context ?: return
        fragment.startActivity(StoreDetailsTimesFragment.createIntent(context, storeDetails, isOpen, openText))
    }
}
