package versioncheck

import app.address.ResponseCallback
import app.callbacks.MultiCallback
import bundling.SettingsStrings.apiKey
import com.cyrolor.framework.nnsettings.versioncheck.model.VersionCheckPOJO
import network.requests.GenericRequest
import telemetry.ColourParser

/**
 * Asks the backend (endpoint settings "APIVersionCheck...", with "{APP_VERSION}" replaced by the
 * installed version) which versions are current, and compares the installed version with the
 * answer.
 */
object VersionCheckPresenter {
    /** Version is current. */
    const val UP_TO_DATE = 1
    /** A newer version exists; updating is optional. */
    const val UPDATE_AVAILABLE = 2
    /** The installed version is below the minimum; the user must update. */
    const val UPDATE_REQUIRED = 3

    /** The last answer of the backend, null until one came. */
    @JvmStatic
    var lastVersionCheck: VersionCheckPOJO? = null

    /**
     * Starts a version check. [listener] gets the answer (which is also kept in
     * [lastVersionCheck]) or the error; without a listener a required update restarts the app.
     */
    fun checkVersion(listener: VersionCheckListener?) {
        GenericRequest.init(VersionCheckPOJO::class.java)
            .apiKey("APIVersionCheck")
            .replacement("{APP_VERSION}", ColourParser.appVersion)
            .listener(ResponseCallback(12, this, listener))
            .errorListener(MultiCallback(listener, 8))
            .go()
    }

    /**
     * [UPDATE_REQUIRED] when the installed version is below the minimum of the last answer,
     * [UPDATE_AVAILABLE] when it is below the latest, else (also without an answer) [UP_TO_DATE].
     */
    fun validateVersionCheck(): Int {
        val check = lastVersionCheck ?: return UP_TO_DATE
        val installed = ColourParser.appVersion
        return when {
            compareVersions(installed, check.minimumVersion) < 0 -> UPDATE_REQUIRED
            compareVersions(installed, check.latestVersion) < 0 -> UPDATE_AVAILABLE
            else -> UP_TO_DATE
        }
    }

    /** The lines of the last answer's "what's new" text. */
    fun getWhatsNew(): List<String> = lastVersionCheck?.whatsNew.orEmpty()

    /**
     * Compares dotted versions part by part as numbers ("4.10" is above "4.9"); missing parts count
     * as 0, and an empty version is never above another.
     */
    private fun compareVersions(a: String, b: String): Int {
        if (a.isBlank() || b.isBlank()) return 0
        val left = a.split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
        val right = b.split('.').map { part -> part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(left.size, right.size)) {
            val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }
}
