package app.property

import kotlin.reflect.KProperty

/**
 * Base interface that can be used for implementing property delegates
 * of read-only properties.
 *
 * @param T the type to which the delegate can be applied.
 * @param V the type of the property value.
 */
interface ReadOnlyProperty<in T, out V> {
    /**
     * Returns the value of the property for the given object.
     * @param thisRef the object for which the value is requested.
     * @param property the metadata for the property.
     * @return the property value.
     */
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
