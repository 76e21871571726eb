package app.environment

import android.content.Context
import android.content.SharedPreferences
import app.core.BaseApplication
import bundling.SettingsStrings.apiKey
import com.cyrolor.framework.nnsettings.qa.model.Environments
import network.ResponseListener
import network.requests.GenericRequest

/**
 * The backend environment the app works against: the id the settings request sends ("env", {ENV})
 * and the name of it, as the last accepted settings (or the QA environment switcher) set them. Kept
 * in their own preferences file, so resetting the app's data for a switch keeps them.
 */
object EnvironmentStore {
    private val prefs: SharedPreferences
        get() = BaseApplication.getContext().getSharedPreferences("environment", Context.MODE_PRIVATE)

    @JvmStatic
    var environmentId: String
        get() = prefs.getString(ENVIRONMENT_ID, null).orEmpty()
        set(value) = prefs.edit().putString(ENVIRONMENT_ID, value).apply()

    @JvmStatic
    var environmentName: String
        get() = prefs.getString(ENVIRONMENT_NAME, null).orEmpty()
        set(value) = prefs.edit().putString(ENVIRONMENT_NAME, value).apply()

    /** Asks the backend for the environments to choose from (endpoint settings "Environments..."). */
    @JvmStatic
    fun getEnvironments(listener: ResponseListener<in Environments>) {
        GenericRequest.init(Environments::class.java)
            .apiKey("Environments")
            .listener { listener.onResponse(it) }
            .go()
    }

    private const val ENVIRONMENT_ID = "ENVIRONMENT_ID"
    private const val ENVIRONMENT_NAME = "ENVIRONMENT_NAME"
}
