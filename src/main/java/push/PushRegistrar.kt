/*
 * Registers the device with the push backend and keeps the last successful token and time in
 * preferences, so repeat calls can be skipped. refreshRegistration decides whether a registration
 * is due. registerDevice and registerDeviceInboxOnly start one on an IO coroutine.
 * registerWithNNBackend builds and posts the form, saves the token and time only on an HTTP
 * success, and reports the outcome through RegisteredForPushEvent.
 */
package push

import android.provider.Settings
import app.core.BaseApplication
import app.settings.SettingsManager
import app.settings.SettingsValues
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.OkHttpManager
import okhttp3.FormBody
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import telemetry.ColourParser
import telemetry.Telemetry
import telemetry.Preferences.getBoolean
import telemetry.Preferences.getLong
import telemetry.Preferences.getString
import telemetry.Preferences.putLong
import telemetry.Preferences.putString

object PushRegistrar {

    /**
     * Given in seconds, with a default of 86400 (one day). It is read once, when the object is
     * first used.
     */
    private val REGISTRATION_FREQUENCY_SECONDS = SettingsValues.integer(
        "PushRegistrationFrequencyInSeconds",
        86400
    ).toLong()

    private val PUSH_REGISTRATION_URL = SettingsManager.getInstance().getUrl(
        "RegisterDevice",
        "https://push.service.example/push/pushServiceV6/androidDevicePushRegistration.php"
    )

    private val ioScope = CoroutineScope(Dispatchers.IO)

    fun refreshRegistration(regId: String) {
        val nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val context = BaseApplication.getContext()
        // Without a context these stay 0 and "", so the time test below passes and a registration
        // always runs.
        var nextRegisteredTime = 0L
        var lastRegisteredToken: String? = ""

        if (context != null) {
            nextRegisteredTime = getLong("LAST_REGISTERED_TIME", 0).plus(REGISTRATION_FREQUENCY_SECONDS)
            lastRegisteredToken = getString("REGISTRATION_ID", "")
        }

        // A new token or an expired interval triggers registration. For example, last time
        // 1,000,000 plus 86,400 gives 1,086,400, and a call at 1,086,401 with the same token
        // registers again.
        if (regId != lastRegisteredToken || nowSeconds > nextRegisteredTime) {
            registerDevice(regId)
        }
    }

    fun registerDevice(fcmId: String) {
        ioScope.launch { registerWithNNBackend(fcmId) }
    }

    fun registerDeviceInboxOnly() {
        // Sends a fixed placeholder instead of a real token.
        ioScope.launch { registerWithNNBackend("INBOXONLY") }
    }

    private fun registerWithNNBackend(regId: String) {

        // An empty id is logged and dropped, and no request or event follows.
        if (regId.isEmpty()) {
            Telemetry.logException(RegistrationException(regId))
            return
        }

        val appVersion = SettingsManager.getInstance().appVersion
        val nnDeviceId = ColourParser.NNDeviceId
        val androidId = Settings.Secure.getString(
            BaseApplication.getContext().contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val appLanguage = SettingsManager.getInstance().appLanguageLocale.language
        // Each key becomes a form field, and its value names a boolean preference that defaults to
        // true. For example, "newsletter" is sent as "1" unless the "newsletter_push" preference
        // is false.
        val pushSubscriptions = SettingsValues.`object`(
            "NNPushTypes",
            "{\"newsletter\":\"newsletter_push\",\"product\":\"product_push\",\"location\":\"location_push\",\"adhoc\":\"adhoc_push\",\"promotion\":\"promo_push\"}",
            HashMap::class.java
        )
        val body = FormBody.Builder()
            .add("regID", regId)
            .add("deviceID", nnDeviceId)
            .add("androidID", androidId.toString())
            .add("package", BaseApplication.getContext().packageName)
            .add("version", appVersion)
            .add("pushSystem", SettingsValues.string("PushSystem", "FCM"))
            .add("language", appLanguage)

        if (pushSubscriptions != null) {
            for (subscription in pushSubscriptions.keys) {
                body.add(
                    subscription.toString(),
                    if (getBoolean("${pushSubscriptions[subscription]}", true)) "1" else "0"
                )
            }
        }

        val request = Request.Builder()
            .url(PUSH_REGISTRATION_URL)
            .post(body.build())
            .header("User-Agent", ColourParser.userAgent)
            .build()

        try {
            // use closes the response. Nothing is saved on failure, so the next
            // refreshRegistration tries again.
            FirebasePerfOkHttpClient.execute(OkHttpManager.okHttpClient.newCall(request)).use { response ->
                if (response.isSuccessful) {
                    putLong(
                        "LAST_REGISTERED_TIME",
                        TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                    )
                    putString("REGISTRATION_ID", regId)
                }
                EventBus.getDefault().post(RegisteredForPushEvent(response.isSuccessful))
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Only IOException is caught here, and it is reported as a failed registration.
            EventBus.getDefault().post(RegisteredForPushEvent(false))
        }

    }


    class RegistrationException(regId: String) : Exception("FCM Token Invalid, value : <$regId> is not valid")
}
