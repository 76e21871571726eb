package prefs

import android.content.Context
import java.io.IOException
import java.util.Properties

/**
 * Values fixed when the app was built (e.g. "appSHA", "buildTime", and "timestamp", the build time
 * in epoch milliseconds that bundled files are dated with), read from the asset
 * [ASSET_NAME] (a Java properties file). A key the build did not set reads as "".
 */
class PreferenceStore(context: Context) {
    private val values = Properties().apply {
        try {
            context.assets.open(ASSET_NAME).use { load(it) }
        } catch (e: IOException) {
            // No build properties bundled: every key reads as "".
        }
    }

    fun get(key: String): String = values.getProperty(key).orEmpty()

    companion object {
        const val ASSET_NAME = "build.properties"
    }
}
