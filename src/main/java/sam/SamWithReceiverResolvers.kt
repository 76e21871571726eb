/*
 * Keeps the resolvers given at construction and a cache from the storage manager that accepts null
 * values.
 */
package sam

import ej.StorageManager

class SamWithReceiverResolvers(storageManager: StorageManager, val samWithReceiverResolvers: Iterable<Any>) :
    SamResolverSource {
    private val samResolvers = storageManager.createCacheWithNullableValues()
}
