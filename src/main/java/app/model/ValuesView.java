/*
 * Live collection view of a map's values: size, emptiness, membership and clearing go straight to
 * the map, and iteration wraps the entry-set iterator in a ValueIterator. Each removal method
 * first tries the AbstractCollection version, which removes through that iterator. If that throws
 * UnsupportedOperationException, it finds the matching entries itself and removes their keys from
 * the map.
 */
package app.model;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

public final class ValuesView extends AbstractCollection {
    public final Map map;

    public ValuesView(Map map) {
        this.map = map;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        this.map.clear();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(@CheckForNull Object obj) {
        return this.map.containsValue(obj);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.util.AbstractCollection, java.lang.Iterable, java.util.Collection
    public final Iterator iterator() {
        Iterator entries = this.map.entrySet().iterator();
        return new ValueIterator(entries);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(@CheckForNull Object obj) {
        try {
            return super.remove(obj);
        } catch (UnsupportedOperationException unused) {
            // Only the first entry whose value matches under Equality.equal is removed, and the
            // loop returns at once, so iteration never continues over the map it has just changed.
            for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
                if (Equality.equal(obj, entry.getValue())) {
                    this.map.remove(entry.getKey());
                    return true;
                }
            }
            return false;
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        // Throws NullPointerException for a null collection before any removal is tried.
        collection.getClass();
        try {
            return super.removeAll(collection);
        } catch (UnsupportedOperationException unused) {
            // Keys are gathered first and removed afterwards, so the map is not changed while its
            // entry set is being iterated. For example, {a=1, b=2, c=1} with [1] collects a and c
            // and leaves {b=2}.
            HashSet keys = new HashSet();
            for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
                if (collection.contains(entry.getValue())) {
                    keys.add(entry.getKey());
                }
            }
            return this.map.keySet().removeAll(keys);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        collection.getClass();
        try {
            return super.retainAll(collection);
        } catch (UnsupportedOperationException unused) {
            // Keeps only the keys whose values appear in the collection; with {a=1, b=2} and [2],
            // only b survives.
            HashSet keys = new HashSet();
            for (Map.Entry entry : (Set<Map.Entry>) this.map.entrySet()) {
                if (collection.contains(entry.getValue())) {
                    keys.add(entry.getKey());
                }
            }
            return this.map.keySet().retainAll(keys);
        }
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        return this.map.size();
    }
}
