/*
 * Maps homescreen module type strings to concrete module view holders on top of the shared
 * homescreen adapter, passing the constructor arguments straight to the base class. Each custom
 * module is built from the parent view's context, the base URL and the action callback.
 */
package app.homescreen

import android.view.ViewGroup

import com.welrovel.android.homescreen.modules.activeorder.OrderModule
import com.welrovel.android.homescreen.modules.banners.ICBannerModule
import com.welrovel.android.homescreen.modules.seldenex.SeldeNexModule
import com.welrovel.android.homescreen.modules.stores.StoresModule
import com.cyrolor.framework.nnhomescreens.model.HomescreenModule
import com.cyrolor.framework.nnhomescreens.modules.BaseModule

import homescreen.HomescreenAdapter

class HomescreenModuleFactory(
    definitionKey: String,
    modules: List<HomescreenModule>,
    dataBaseUrl: String,
    actionCallback: (String?) -> Unit)
: HomescreenAdapter(definitionKey, modules, dataBaseUrl, actionCallback) {

    override fun createCustomModuleViewHolder(parent: ViewGroup, module: HomescreenModule): BaseModule<*>? {
        // Matching on module.type is exact and case-sensitive, and any unlisted type yields null,
        // so this override supplies no module of its own for it.
        return when (module.type) {
            // Custom modules
            "orders" -> OrderModule(parent.context, dataBaseUrl, actionCallback)
            "stores" -> StoresModule(parent.context, dataBaseUrl, actionCallback)
            "banners" -> ICBannerModule(parent.context, dataBaseUrl, actionCallback)
            "seldeNex" -> SeldeNexModule(parent.context, dataBaseUrl, actionCallback)
            else -> null
        }
    }
}
