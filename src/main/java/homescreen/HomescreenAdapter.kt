/*
 * Feeds a RecyclerView with a fixed list of homescreen modules and uses each module's id as its
 * view type. When a view is created, the id is mapped back to a position through an index built at
 * construction. The subclass is asked for a custom view first, and otherwise a built-in module
 * view is chosen by type. The update methods set forceUpdate on modules and can notify the list so
 * the rebound views refresh.
 */
package homescreen

import android.util.SparseIntArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrolor.framework.nnhomescreens.model.HomescreenModule
import com.cyrolor.framework.nnhomescreens.modules.BaseModule
import com.cyrolor.framework.nnhomescreens.modules.DefaultModule
import com.cyrolor.framework.nnhomescreens.modules.HotspotModule
import com.cyrolor.framework.nnhomescreens.modules.WebModuleView
import com.cyrolor.framework.nnhomescreens.modules.banners.BannersModule

abstract class HomescreenAdapter(
    private val definitionKey: String,
    private val modules: List<HomescreenModule>,
    val dataBaseUrl: String,
    val actionCallback: (String?) -> Unit,
) :RecyclerView.Adapter<ModuleViewHolder>() {

    /**
     * Maps each module id to its position as the list stood at construction; with duplicate ids,
     * the later position overwrites the earlier one.
     */
    private val moduleIndexes = SparseIntArray()

    init {
        modules.forEachIndexed { i, module -> moduleIndexes.append(module.id, i) }
    }

    /**
     * Returns true if no module is valid, or if the only valid module can't be shown alone.
     */
    fun areAllModulesInvalid(): Boolean {
        // Example: two modules where only one is valid and its canShowAlone is false gives true.
        val items = modules.filter { it.isValid }
        return items.isEmpty() ||
            items.size == 1 && !items.first().canShowAlone
    }

    fun getItem(i: Int) = modules[i]

    override fun getItemCount() = modules.size

    /**
     * Modules that share an id share a view type, so they may reuse each other's recycled views.
     */
    override fun getItemViewType(i: Int): Int = getItem(i).id

    fun updateAllModules() {
        modules.forEachIndexed { i, module ->
            module.forceUpdate = true
            notifyItemChanged(i)
        }
    }

    /**
     * Modules whose type is in types get forceUpdate; with notifyChanged false, only the flag is
     * set and they refresh on their next bind.
     */
    fun updateModule(types: Array<out String>, notifyChanged: Boolean) {
        modules.forEachIndexed { i, module ->
            if (types.contains(module.type)) {
                module.forceUpdate = true
                if (notifyChanged) {
                    notifyItemChanged(i)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: ModuleViewHolder, i: Int) {
        holder.bindModule(getItem(i))
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ModuleViewHolder {
        // The view type is the module id; look up the module's position from it
        val item = getItem(moduleIndexes[i])
        // A non-null custom view wins; "default" and any unknown type both fall back to
        // DefaultModule.
        return ModuleViewHolder(
            createCustomModuleViewHolder(parent, item) ?: when (item.type) {
                "banners" -> BannersModule(parent.context, dataBaseUrl, actionCallback)
                "image" -> HotspotModule(parent.context, dataBaseUrl, actionCallback)
                "webview" -> WebModuleView(parent.context, dataBaseUrl, actionCallback)
                "default" -> DefaultModule(parent.context, actionCallback = actionCallback, definitionKey = definitionKey)
                else -> DefaultModule(parent.context, actionCallback = actionCallback, definitionKey = definitionKey)
            }
        )
    }

    /**
     * Return null to let the built-in type mapping choose the view.
     */
    abstract fun createCustomModuleViewHolder(parent: ViewGroup, item: HomescreenModule): BaseModule<*>?
}
