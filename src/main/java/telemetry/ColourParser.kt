package telemetry

import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import app.core.BaseApplication
import java.util.UUID

/**
 * Device and app facts that requests, settings and tracking send along: the app version, the
 * app's own device id, the user agent; and the colour and dp conversions the views use.
 */
object ColourParser {
    /** versionName of the installed package, "" when it can't be read. */
    val appVersion: String
        get() = BaseApplication.getContext().let {
            it.packageManager.getPackageInfo(it.packageName, 0).versionName.orEmpty()
        }

    /**
     * The app's device id: the one tracking sets, else one made on first use and kept in the
     * preferences, so it stays the same across launches.
     */
    @JvmStatic
    var NNDeviceId: String
        get() = Preferences.getString(DEVICE_ID_KEY).ifEmpty {
            UUID.randomUUID().toString().also { Preferences.putString(DEVICE_ID_KEY, it) }
        }
        set(value) = Preferences.putString(DEVICE_ID_KEY, value)

    @JvmStatic
    val userAgent: String
        get() = "${BaseApplication.getContext().packageName}/$appVersion (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"

    @JvmStatic
    fun convertDpToPixel(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    /** "#RRGGBB" or "#AARRGGBB"; anything unparsable gives transparent. */
    @JvmStatic
    fun parseColour(colour: String?): Int = runCatching { Color.parseColor(colour) }.getOrDefault(Color.TRANSPARENT)

    private const val DEVICE_ID_KEY = "NN_DEVICE_ID"
}
