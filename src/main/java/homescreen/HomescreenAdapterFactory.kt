/*
 * Declares how a caller checks module types and builds a HomescreenAdapter for one definition's
 * modules.
 */
package homescreen

import com.cyrolor.framework.nnhomescreens.model.HomescreenModule

interface HomescreenAdapterFactory {
    fun isModuleTypeKnown(moduleType: String): Boolean
    fun createHomescreenAdapter(definitionKey: String, modules: List<HomescreenModule>, dataBaseUrl: String): HomescreenAdapter
}
