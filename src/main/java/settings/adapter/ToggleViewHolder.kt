/*
 * Binds a switch row. Row clicks flip the switch, and each checked change reports the new state
 * through settings.updateToggle. The adapter computes the initial state and passes it to bind. The
 * subtitle's visibility follows whether the section has subText and whether it resolves to
 * non-empty text.
 */
package settings.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SettingsSwitchItemBinding
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.settings.model.Section
import app.ui.gone
import app.ui.showIf

class ToggleViewHolder(
        val binding: SettingsSwitchItemBinding,
        val settings: SettingsInterface
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * This is set once per holder. A disabled switch ignores row taps, while an enabled one
     * toggles, which fires the change listener installed in bind.
     */
    init {
        binding.root.setOnClickListener {
            if (binding.settingsSwitch.isEnabled) {
                binding.settingsSwitch.toggle()
            }
        }
    }

    fun bind(section: Section, isChecked: Boolean) {
        binding.switchTitle.text = NNSettingsString(section.titleSettingKey, section.titleSettingKey)

        section.subText?.let {
            binding.switchInfo.text = NNSettingsString(it)
            binding.switchInfo.showIf { binding.switchInfo.text.isNotEmpty() }
        } ?: run {
            binding.switchInfo.gone()
        }

        // The listener is removed before setting the bound state, so a programmatic check does not
        // call updateToggle. It is then reinstalled with the current section.
        binding.settingsSwitch.setOnCheckedChangeListener(null)
        binding.settingsSwitch.isChecked = isChecked
        binding.settingsSwitch.setOnCheckedChangeListener { _, _ ->
            val isSwitchChecked: Boolean = binding.settingsSwitch.isChecked
            settings.updateToggle(section, isSwitchChecked)
        }
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
