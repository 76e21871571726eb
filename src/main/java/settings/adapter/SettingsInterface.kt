package settings.adapter

import com.welrovel.android.settings.model.Section

/**
 * Supplies the displayed identifiers and version text, environment navigation, toggle updates, and
 * the last-updated text for settings rows.
 */
interface SettingsInterface {
    val deviceId: String
    val morelyticsId: String
    val version: String
    val versionSubtext: String
    val environmentName: String
    fun navigateToEnvironmentSelector()
    fun updateToggle(section: Section, enabled: Boolean)
    fun getSettingsLastUpdated(settingsUpdatedTime: String): String
}
