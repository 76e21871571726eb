/*
 * Immutable entry view over a map whose keys and values are stored interleaved in one flat array.
 * Iteration and copying go through the list built by createAsList, an EntryList that makes each
 * entry on demand from that array. Membership is answered by looking the key up in the map.
 */
package app.model;

import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

public final class EntryArrayList extends ImmutableCollection {
    public final transient ImmutableMap map;
    /**
     * Laid out as key0, value0, key1, value1, so entry i occupies slots 2i and 2i+1.
     */
    public final transient Object[] entries;
    /**
     * Counts entries, not array slots, so the array holds at least twice this many used elements.
     */
    public final transient int size;

    public EntryArrayList(ImmutableMap immutableMap, Object[] objArr, int i) {
        this.map = immutableMap;
        this.entries = objArr;
        this.size = i;
    }

    @Override
    public final int copyIntoArray(int i, Object[] objArr) {
        return asList().copyIntoArray(i, objArr);
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        // Returns true only when obj is an entry whose value is non-null and equals the map's
        // value for its key. Non-entries and null values give false.
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final ImmutableList createAsList() {
        return new EntryList(this);
    }

    @Override
    public final Iterator iterator() {
        // Both iterator forms start at index 0 of the list view, so they see entries in array
        // order.
        return asList().listIterator(0);
    }

    @Override
    public final ImmutableListIterator listIterator() {
        return asList().listIterator(0);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
