/*
 * Shows a section title: the key passes through NNSettingsString as both arguments, and the result
 * becomes the root view's text.
 */
package settings.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SettingsTitleItemBinding
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.settings.model.Section

class TextViewHolder(
        val binding: SettingsTitleItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(section: Section) {
        binding.root.text = NNSettingsString(section.titleSettingKey, section.titleSettingKey)
    }
}
