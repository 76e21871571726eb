package viewmodel

/**
 * Defines a contract to pass extra information required to create [ViewModel] to
 * [ViewModelProvider.Factory].
 */
abstract class CreationExtras {
    /**
     * Shared store: MutableExtras copies from it and writes to it, while Empty never reads it.
     */
    internal val map: MutableMap<Key<*>, Any?> = mutableMapOf()

    /**
     * Key for a CreationExtras value.
     */
    interface Key<T>

    /**
     * Returns the element associated with the given [key].
     *
     * @return an element with the given [key] or `null`.
     */
    public abstract operator fun <T> get(key: Key<T>): T?

    /**
     * An implementation object of [CreationExtras] that has no elements.
     */
    object Empty : CreationExtras() {
        override fun <T> get(key: Key<T>): T? = null
    }
}
