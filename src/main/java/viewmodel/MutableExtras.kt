/*
 * Extras seeded by copying the entries of the given extras at construction. set adds a key or
 * overwrites an existing one.
 */
package viewmodel

class MutableExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: Key<T>): T? = map[key] as T?

    fun <T> set(key: Key<T>, t: T) {
        map[key] = t
    }
}
