/*
 * Random-access list over an EntryArrayList that turns index i into a new immutable key-value
 * entry, read from the interleaved array.
 */
package app.model;

import java.util.AbstractMap;

public final class EntryList extends ImmutableList {
    public final EntryArrayList entrySet;

    public EntryList(EntryArrayList entryArrayList) {
        this.entrySet = entryArrayList;
    }

    @Override
    public final Object get(int i) {
        int size = this.entrySet.size;
        // The index is checked against the entry count, not the array length, so slots beyond size
        // entries are never read.
        Checks.checkElementIndex(i, size, "index");
        EntryArrayList entryArrayList = this.entrySet;
        // Example: i = 2 reads the key from slot 4 and the value from slot 5.
        int keyIndex = i + i;
        Object key = entryArrayList.entries[keyIndex];
        // getClass acts as a null check: a null slot throws NullPointerException here instead of
        // producing an entry with null.
        key.getClass();
        Object value = entryArrayList.entries[keyIndex + 1];
        value.getClass();
        AbstractMap.SimpleImmutableEntry simpleImmutableEntry = new AbstractMap.SimpleImmutableEntry(key, value);
        return simpleImmutableEntry;
    }

    @Override
    public final int size() {
        return this.entrySet.size;
    }
}
