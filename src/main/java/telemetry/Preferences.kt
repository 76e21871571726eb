/*
 * Static wrapper over the app's default SharedPreferences, fetched once from the application
 * context when the object is first used. Each put or remove opens its own editor and commits it
 * with apply(), so every write is asynchronous and one commit per call; callers can use edit() to
 * batch several changes into one commit. Reads return the given default when the key is absent.
 */
package telemetry

import android.content.SharedPreferences
import app.core.BaseApplication
import androidx.preference.PreferenceManager

object Preferences {
	private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext())

	@JvmStatic
	fun remove(key: String) = edit().remove(key).apply()
	@JvmStatic
	fun putBoolean(key: String, value: Boolean) = edit().putBoolean(key, value).apply()
	@JvmStatic
	fun putFloat(key: String, value: Float) = edit().putFloat(key, value).apply()
	@JvmStatic
	fun getFloat(key: String, defaultValue: Float) = preferences.getFloat(key, defaultValue).toDouble()

	@JvmStatic
	fun getBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)
	@JvmStatic
	fun contains(key: String) = preferences.contains(key)
	@JvmStatic
	fun getInt(key: String, defaultValue: Int) = preferences.getInt(key, defaultValue)
	@JvmStatic
	fun getLong(key: String, defaultValue: Long) = preferences.getLong(key, defaultValue)
	@JvmStatic
	fun getString(key: String, defaultValue: String = "") = preferences.getString(key, defaultValue) ?: defaultValue

	@JvmStatic
	fun getStringSet(key: String, defaultValue: Set<String> = emptySet()) = preferences.getStringSet(key, defaultValue) ?: defaultValue

	@JvmStatic
	fun getString(key: String) = getString(key, "")

	@JvmStatic
	fun edit(): SharedPreferences.Editor = preferences.edit()
	@JvmStatic
	fun putInt(key: String, value: Int) = edit().putInt(key, value).apply()
	@JvmStatic
	fun putLong(key: String, value: Long) = edit().putLong(key, value).apply()

	@JvmStatic
	fun putStringSet(key: String, value: MutableSet<String>?) = edit().putStringSet(key, value).apply()
	/**
	 * Under SharedPreferences.Editor rules, a null value removes the key.
	 */
	@JvmStatic
	fun putString(key: String, value: String?) = edit().putString(key, value).apply()
}
