/*
 * Binds a diagnostics row. The title and info text depend on section.dataType, and the
 * SettingsInterface values supply what each type shows. Long-press and click handlers are set or
 * cleared on every bind, because recycled holders would otherwise keep the handlers of an earlier
 * section.
 */
package settings.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SettingsDiagnosticsItemBinding
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.settings.model.Section

class InfoViewHolder(
        val binding: SettingsDiagnosticsItemBinding,
        val settings: SettingsInterface
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(section: Section) {

        // For "Version", the {VERSION} placeholder in the key is replaced with settings.version
        // before lookup. The resulting string is passed as both NNSettingsString arguments.
        binding.appTitle.text = (
                if (section.dataType == "Version")
                    section.titleSettingKey.replace("{VERSION}", settings.version) else section.titleSettingKey
                )
                .let { NNSettingsString(it, it) }

        // Unknown data types show empty text. "Settings" with a null subText passes "".
        binding.appInfo.text = when (section.dataType) {
            "Version" -> settings.versionSubtext
            "Environments" -> settings.environmentName
            "IDs" -> settings.deviceId
            "Morelytics" -> settings.morelyticsId
            "Settings" -> settings.getSettingsLastUpdated(section.subText ?: "")
            else -> ""
        }

        // Only "IDs" and "Morelytics" rows respond to a long press.
        if(LONG_PRESS_TYPES.contains(section.dataType)) {
            binding.root.setOnLongClickListener(ClipboardLongClickListener(this))
        }
        else {
            binding.root.setOnLongClickListener(null)
        }
        // Only "Environments" rows are clickable, and they open the environment selector.
        if(section.dataType == "Environments") binding.root.setOnClickListener {
                    settings.navigateToEnvironmentSelector()
                }
        else binding.root.setOnClickListener(null)
    }

    companion object {
        val LONG_PRESS_TYPES = listOf("IDs", "Morelytics")
    }
}
