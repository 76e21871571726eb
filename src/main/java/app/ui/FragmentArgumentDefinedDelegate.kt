/*
 * Backs a Fragment property with an entry in the fragment's arguments Bundle under a fixed key.
 * The first read loads that entry, or the default when the key is absent, into a cache that later
 * reads return. A write updates the cache and stores the value with the Bundle put method that
 * matches its runtime type.
 */
package app.ui

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Same as `FragmentArgumentDelegate` but optional parameter with defined key */
class FragmentArgumentDefinedDelegate<T : Any>(
    private val key: String,
    private val defaultValue: T? = null
) : ReadWriteProperty<Fragment, T> {

    /**
     * Cache; once it is non-null, getValue no longer looks at the Bundle.
     */
    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        if (value == null) {
            // A missing arguments Bundle is read as empty here but is not attached, so reading
            // never creates arguments.
            val arguments: Bundle = thisRef.arguments ?: Bundle()
            when (arguments.containsKey(key)) {
                true -> value = arguments[key] as T
                else -> defaultValue?.let { value = it }
            }
        }
        // Throws when the key is absent and no default was given.
        return value ?: throw IllegalStateException("Property ${key} could not be read")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
        // Unlike reading, writing attaches a new Bundle when none exists, so the value is kept in
        // the fragment's arguments.
        val arguments: Bundle = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }
        when (value) {
            is String -> arguments.putString(key, value)
            is Int -> arguments.putInt(key, value)
            is Short -> arguments.putShort(key, value)
            is Long -> arguments.putLong(key, value)
            is Byte -> arguments.putByte(key, value)
            is ByteArray -> arguments.putByteArray(key, value)
            is Char -> arguments.putChar(key, value)
            is CharArray -> arguments.putCharArray(key, value)
            is CharSequence -> arguments.putCharSequence(key, value)
            is Float -> arguments.putFloat(key, value)
            is Bundle -> arguments.putBundle(key, value)
            is android.os.Binder -> BundleCompat.putBinder(arguments, key, value)
            is android.os.Parcelable -> arguments.putParcelable(key, value)
            is java.io.Serializable -> arguments.putSerializable(key, value)
            else -> throw IllegalStateException("Type ${value?.javaClass?.canonicalName} of property ${property.name} is not supported")
        }
    }
}
