package bundling

import app.settings.SettingsValues
import network.requests.RequestBuilder

/**
 * The typed settings accessors, over SettingsValues. Kotlin callers import the members they use
 * (`import bundling.SettingsStrings.NNSettingsString`); Java callers call them on the object.
 * A missing setting gives the SettingsValues default: "" for strings and urls, -1 for integers,
 * false for booleans and 0 for numbers.
 */
object SettingsStrings {
    @JvmStatic
    @JvmOverloads
    fun NNSettingsString(value: String, replacements: Map<String, String?>? = null): String =
        SettingsValues.string(value, "", replacements?.mapValues { it.value.orEmpty() })

    @JvmStatic
    fun NNSettingsString(value: String, default: String): String = SettingsValues.string(value, default)

    @JvmName("NNSettingsStringOf")
    fun String.NNSettingsString(): String = NNSettingsString(this)

    @JvmStatic
    @JvmOverloads
    fun NNSettingsUrl(value: String, replacements: Map<String, String?>? = null): String =
        SettingsValues.url(value, "", replacements?.mapValues { it.value.orEmpty() })

    @JvmStatic
    fun NNSettingsUrl(value: String, default: String): String = SettingsValues.url(value, default)

    @JvmStatic
    fun NNSettingsInt(value: String): Int = SettingsValues.integer(value)

    @JvmStatic
    fun NNSettingsBool(value: String): Boolean = SettingsValues.bool(value)

    @JvmStatic
    fun NNSettingsBool(value: String, default: Boolean): Boolean = SettingsValues.bool(value, default)

    @JvmStatic
    @JvmOverloads
    fun NNSettingsFloat(value: String, default: Float = 0f): Float = SettingsValues.floatNumber(value, default)

    @JvmStatic
    @JvmOverloads
    fun NNSettingsLong(value: String, default: Long = 0L): Long =
        SettingsValues.string(value, default.toString()).toLongOrNull() ?: default

    @JvmStatic
    fun NNSettingsColourInt(value: String): Int = SettingsValues.colourInt(value, 0)

    /**
     * The plural form is the setting named by the key plus "One" for a count of one, else plus
     * "Other"; "{COUNT}" in it is replaced by the count.
     */
    @JvmStatic
    fun NNSettingsPlural(value: String, count: Int): String =
        NNSettingsString(value + if (count == 1) "One" else "Other", mapOf("{COUNT}" to count.toString()))

    /** Points the request at the endpoint configured by the settings named key + URL, HTTPMethod, ... */
    @JvmStatic
    fun <T, B : RequestBuilder<T, B>> apiKey(builder: RequestBuilder<T, B>, key: String): B =
        builder.collection(SettingsValues.apiCollection(key))

    @JvmName("apiKeyOf")
    fun <T, B : RequestBuilder<T, B>> RequestBuilder<T, B>.apiKey(key: String): B = apiKey(this, key)
}
