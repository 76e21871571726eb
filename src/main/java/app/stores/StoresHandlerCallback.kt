package app.stores

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import com.welrovel.android.stores.StoresFragment

/**
 * Handles the delayed re-check the stores screen queues when the location providers change: with
 * location usable the user's position is fetched again and the stores re-sorted, then the pages
 * are refreshed either way.
 */
class StoresHandlerCallback(private val fragment: StoresFragment) : Handler.Callback {

    @SuppressLint("MissingPermission")
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what != LOCATION_CHANGED) return false
        if (StoresManager.shouldUseLocation()) {
            StoresManager.getLocation { refreshPages() }
        } else {
            refreshPages()
        }
        return true
    }

    private fun refreshPages() {
        fragment.binding?.viewPager?.adapter?.notifyDataSetChanged()
    }

    companion object {
        /** The message StoresFragment sends after a providers-changed broadcast. */
        const val LOCATION_CHANGED = 12984
    }
}
