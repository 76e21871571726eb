package listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import app.navigation2.ActionRegistry
import com.welrovel.android.homescreen.modules.stores.StoresModule
import telemetry.Telemetry

/**
 * Clicks on the homescreen stores module. [kind] picks what a click does:
 * - [DIRECTIONS] (0): opens a maps app at the store's location, labelled with its name;
 * - [ALL_STORES] (1): opens the stores tab (GOTO_STORES), from the module's "see more";
 * - [STORE_DETAILS] (2): opens the store's details page (GOTO_STORE with its id), from its card.
 */
class StoreClickListener(
    private val module: StoresModule,
    private val moduleData: StoresModule.StoreModuleData,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val store = moduleData.store
        when (kind) {
            DIRECTIONS -> {
                val uri = Uri.parse("geo:${store.lat},${store.lng}?q=${store.lat},${store.lng}(${Uri.encode(store.name)})")
                try {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                } catch (e: ActivityNotFoundException) {
                    // No maps app is installed.
                    Telemetry.logException(e)
                }
            }
            STORE_DETAILS -> module.performAction(ActionRegistry.buildAction("GOTO_STORE", store.storeId))
            ALL_STORES -> module.performAction(ActionRegistry.buildAction("GOTO_STORES"))
        }
    }

    companion object {
        const val DIRECTIONS = 0
        const val ALL_STORES = 1
        const val STORE_DETAILS = 2
    }
}
