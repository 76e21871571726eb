/*
 * MapIndexIterator subclass whose valueAt returns, for a given index, a new IndexedEntry bound to
 * the same CompactHashMap.
 */
package app.model;

public final class EntryView extends MapIndexIterator {
    public final CompactHashMap map;
    public EntryView(CompactHashMap v) {
        super(v);
        map = v;
    }
    @Override
    public final Object valueAt(int index){
        return new IndexedEntry(map, index);
    }
}
