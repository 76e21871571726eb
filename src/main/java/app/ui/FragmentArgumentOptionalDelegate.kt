/*
 * Holds an optional Fragment argument under a fixed key, where null means the entry is absent.
 */
package app.ui

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Reads return null instead of throwing when the key is missing.
 */
class FragmentArgumentOptionalDelegate<T : Any>(private val key: String) :
    ReadWriteProperty<Fragment, T?> {

    private var value: T? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        if (value == null) {
            val arguments = thisRef.arguments
            // A null result is not cached, so each read checks the Bundle again until a value is
            // found.
            value = arguments?.get(key) as T?
        }
        return value
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T?) {
        this.value = value
        // A new Bundle is attached if needed, even when the value written is null.
        val arguments: Bundle = thisRef.arguments ?: Bundle().also { thisRef.arguments = it }

        if (value == null) {
            // Writing null clears the entry, so the next read finds nothing and returns null.
            arguments.remove(key)
            return
        }

        // Non-null values go to the put method for their runtime type; unmatched types throw.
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
            else -> throw IllegalStateException("Property ${property.name} is not supported")
        }
    }
}
