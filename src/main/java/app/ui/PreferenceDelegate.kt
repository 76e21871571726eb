/*
 * Backs a Kotlin property with a stored preference, passing reads and writes to the telemetry
 * Preferences getters and putters picked by the value's runtime type. Reads dispatch on
 * defaultValue, writes dispatch on the value being stored, and onChange runs after each write.
 */
package app.ui

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import telemetry.Preferences.getBoolean
import telemetry.Preferences.getFloat
import telemetry.Preferences.getInt
import telemetry.Preferences.getLong
import telemetry.Preferences.getString
import telemetry.Preferences.putBoolean
import telemetry.Preferences.putFloat
import telemetry.Preferences.putInt
import telemetry.Preferences.putLong
import telemetry.Preferences.putString

class PreferenceDelegate<T>(
    private val key: String,
    private val defaultValue: T,
    private val onChange: (T) -> Unit = { }
) : ReadWriteProperty<Any?, T> {

    // A delegate declared with 0L reads through getLong, and the result is cast back to T
    // unchecked. A null default or an unsupported type throws IllegalArgumentException on every
    // read.
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        when (defaultValue) {
            is Long ->    getLong(key, defaultValue)
            is Int ->     getInt(key, defaultValue)
            is Float ->   getFloat(key, defaultValue)
            is String ->  getString(key, defaultValue)
            is Boolean -> getBoolean(key, defaultValue)
            else -> throw IllegalArgumentException("Delegate only supports Long, Int, Float, String, Boolean")
        } as T

    @Suppress("UNCHECKED_CAST")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        when (value) {
            is Long ->    putLong(key, value)
            is Int ->     putInt(key, value)
            is Float ->   putFloat(key, value)
            is String ->  putString(key, value)
            is Boolean -> putBoolean(key, value)
            else -> throw IllegalArgumentException("Delegate only supports Long, Int, Float, String, Boolean")
        }

        // Runs only after the put call returns, so an unsupported type throws before the callback
        // fires.
        onChange(value)
    }
}
