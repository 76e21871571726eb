package app.property

import kotlin.reflect.KProperty

/**
 * Implements the core functionality of a property delegate. Before the value
 * of the property is changed, the [beforeChange] function is called.
 * If the function returns `true`, the value of the property is changed
 * and the [afterChange] function is called. Otherwise the property value
 * remains unchanged.
 * @param initialValue the initial value of the property.
 */
public abstract class ObservableProperty<V>(initialValue: V) : ReadWriteProperty<Any?, V> {
    /**
     * One value per delegate instance; thisRef is ignored, so objects sharing a delegate share its
     * value.
     */
    private var value = initialValue

    /**
     * The callback which is called before a change to the property value is attempted.
     * The value of the property hasn't been changed yet, when this callback is invoked.
     * If the callback returns `true` the value of the property is being set to the new value,
     * and if the callback returns `false` the new value is discarded and the property remains
     * its old value.
     */
    public open fun beforeChange(property: KProperty<*>, oldValue: V, newValue: V): Boolean = true

    /**
     * The callback which is called after the change of the property is made. The value of the
     * property has already been changed when this callback is invoked.
     */
    public open fun afterChange(property: KProperty<*>, oldValue: V, newValue: V): Unit {}

    public override fun getValue(thisRef: Any?, property: KProperty<*>): V {
        return value
    }

    /**
     * A false result from beforeChange leaves the stored value untouched and skips afterChange.
     */
    public override fun setValue(thisRef: Any?, property: KProperty<*>, value: V) {
        // Captured before assignment so afterChange receives both the previous and the new value.
        val oldValue = this.value
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }
}
