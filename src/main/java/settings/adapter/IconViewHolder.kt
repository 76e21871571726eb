/*
 * Binds a settings row that shows an icon and a title: the title key is resolved through
 * NNSettingsString, and the icon drawable comes from section.icon.
 */
package settings.adapter

import androidx.recyclerview.widget.RecyclerView
import app.callbacks.AccountClickListener
import app.ui.binding.ItemAccountBinding
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.settings.model.Section
import app.ui.ContextDrawableHelper.drawable
import app.ui.gone

class IconViewHolder(
        val binding: ItemAccountBinding,
        val callback: (String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(section: Section) {
        binding.accountRowTitle.text = NNSettingsString(section.titleSettingKey)

        binding.accountRowIcon.setImageDrawable(binding.root.context.drawable(section.icon))

        // The badge is hidden on every bind, so a recycled row never keeps one.
        binding.accountRowBadge.gone()

        // The row's action goes to the callback.
        binding.root.setOnClickListener(AccountClickListener(9, this, section))

    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
