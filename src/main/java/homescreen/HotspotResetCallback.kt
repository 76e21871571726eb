/*
 * Callback given a success flag: it does nothing on failure, and on success it updates the default
 * hotspot definition, deletes the listed images, then updates the timestamp.
 */
package homescreen

import com.cyrolor.framework.nnhomescreens.HomescreenFragment
import com.cyrolor.framework.nnhomescreens.model.HotspotData

class HotspotResetCallback(private val fragment: HomescreenFragment, private val hotspotData: HotspotData, private val imageNames: List<String>) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (!success) return
        fragment.updateDefaultHotspotDefinitionFile(hotspotData)
        fragment.deleteSavedImages(imageNames)
        fragment.updateDefaultHotspotTimeStamp()
    }
}
