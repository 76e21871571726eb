/*
 * Merges collections into insertion-ordered sets, and lists scopes while skipping nulls and
 * Scope.EMPTY.
 */
package utils

import java.util.LinkedHashSet
import lists.SimpleList
import scopes.Scope

fun <T> concat(collection1: Collection<T>?, collection: Collection<T>): Collection<T>? {
    if (collection.isEmpty()) return collection1
    if (collection1 == null) return collection
    // A LinkedHashSet first argument is grown in place and returned, while any other is copied, so
    // [a,b] with [b,c] yields {a,b,c}.
    if (collection1 is LinkedHashSet) {
        collection1.addAll(collection)
        return collection1
    }
    return LinkedHashSet(collection1).also { it.addAll(collection) }
}

fun listOfNonEmptyScopes(scopes: Iterable<Scope?>): SimpleList<Scope> {
    return SimpleList<Scope>().apply {
        for (scope in scopes) {
            if (scope == null || scope === Scope.EMPTY) continue
            add(scope)
        }
    }
}
