/*
 * Live key-set view of a CompactHashMap. Membership, size and clearing go straight to the map.
 * Iteration and removal use the map returned by delegateOrNull when there is one, and otherwise
 * work on the map's own arrays.
 */
package app.model;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class MapKeySet extends AbstractSet {
    public final CompactHashMap map;

    public MapKeySet(CompactHashMap compactHashMap) {
        this.map = compactHashMap;
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final Iterator iterator() {
        CompactHashMap compactHashMap = this.map;
        // When a delegate map exists, its key set is used, so iterating it follows that map's own
        // ordering and its own failure rules.
        Map delegate = compactHashMap.delegateOrNull();
        if (delegate != null) {
            return delegate.keySet().iterator();
        }
        // Without a delegate, iteration walks the map's slot arrays directly.
        return new MapArrayView(compactHashMap, 0);
    }

    @Override
    public final boolean remove(@CheckForNull Object obj) {
        Map delegate = this.map.delegateOrNull();
        if (delegate != null) {
            return delegate.keySet().remove(obj);
        }
        // removeKey returns the NOT_FOUND sentinel when the key is absent, so this returns true
        // only if a key was actually removed.
        return this.map.removeKey(obj) != CompactHashMap.NOT_FOUND;
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
