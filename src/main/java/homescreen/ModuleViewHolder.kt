/*
 * Wraps a BaseModule view so the adapter can pass each module to bind to it.
 */
package homescreen

import androidx.recyclerview.widget.RecyclerView
import com.cyrolor.framework.nnhomescreens.model.HomescreenModule
import com.cyrolor.framework.nnhomescreens.modules.BaseModule

class ModuleViewHolder(itemView: BaseModule<*>) : RecyclerView.ViewHolder(itemView) {
    fun bindModule(item: HomescreenModule) {
        (itemView as? BaseModule<*>)?.bindModule(item)
    }
}
