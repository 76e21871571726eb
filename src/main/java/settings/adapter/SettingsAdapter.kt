/*
 * Drives the settings screen's RecyclerView. Each Section reports its own view type: 0 creates an
 * info row, 1 a title row, 2 a switch row, and 3 an icon row. Any other type throws.
 * onBindViewHolder dispatches on the holder's class. For switch rows it first works out the
 * initial checked state from push or lock settings, then passes that in. The adapter shares its
 * SettingsInterface with the info and switch holders. The callback goes only to icon rows.
 * setItems replaces the whole list.
 */
package settings.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.SecurityPrefs
import app.ui.binding.ItemAccountBinding
import app.ui.binding.SettingsDiagnosticsItemBinding
import app.ui.binding.SettingsSwitchItemBinding
import app.ui.binding.SettingsTitleItemBinding
import app.ui.runtimePermissionGranted
import com.welrovel.android.auth.LockType
import com.welrovel.android.settings.model.Section
import app.ui.layoutInflater
import push.PermissionRequest

class SettingsAdapter(
    val settings: SettingsInterface,
    val callback: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is public and mutable. Any change made outside setItems needs its own notify call, or
     * the rows shown and the counts drift apart.
     */
    val items: MutableList<Section> = mutableListOf()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getItemViewType()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is InfoViewHolder -> holder.bind(item)
            is TextViewHolder -> holder.bind(item)
            is ToggleViewHolder -> {
                // Notification rows are checked only when push status is ENABLED and the runtime
                // permission is granted. Every other row is checked only if it is "Biometric" and
                // lockType is not NONE. For example, "Biometric" with NONE is unchecked.
                val isChecked = if (item.sectionType == "Notification") {
                    PermissionRequest.pushStatus() == PermissionRequest.PushStatus.ENABLED && PermissionRequest.runtimePermissionGranted
                } else item.sectionType == "Biometric" && SecurityPrefs.lockType != LockType.NONE
                holder.bind(item, isChecked)
            }
            is IconViewHolder -> holder.bind(item)
        }
    }

    /**
     * viewType is the value returned by getItemViewType for that position.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (viewType) {
                0 -> {
                    val binding = SettingsDiagnosticsItemBinding.inflate(parent.layoutInflater(), parent, false)
                    InfoViewHolder(binding, settings)
                }
                2 -> {
                    val binding = SettingsSwitchItemBinding.inflate(parent.layoutInflater(), parent, false)
                    ToggleViewHolder(binding, settings)
                }
                3 -> {
                    val binding = ItemAccountBinding.inflate(parent.layoutInflater(), parent, false)
                    IconViewHolder(binding, callback)
                }
                1 -> {
                    val binding = SettingsTitleItemBinding.inflate(parent.layoutInflater(), parent, false)
                    TextViewHolder(binding)
                }
                else -> throw IllegalStateException("Unknown type")
            }

    /**
     * Clearing and refilling in place keeps the same list instance. The full refresh then rebinds
     * every visible row.
     */
    fun setItems(settingsList: List<Section>) {
        items.clear()
        items.addAll(settingsList)
        notifyDataSetChanged()
    }
}
