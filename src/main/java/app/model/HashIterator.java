/*
 * Base for iterators over a CompactHashMap's dense slots from 0 to size-1, where each subclass
 * decides through entryAt what a slot yields. Every next and remove compares the map's modCount
 * with a snapshot taken at construction, so changes made outside the iterator throw
 * ConcurrentModificationException. remove deletes the element last returned by next. Both
 * forEachRemaining overloads route to the library's default loop over hasNext and next.
 */
package app.model;

import j$.util.Iterator$_CC;
import j$.util.function.Consumer;
import j$.util.function.Consumer$VivifiedWrapper;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class HashIterator implements Iterator, j$.util.Iterator {
    public final CompactHashMap map;
    /**
     * Snapshot of map.modCount. Only this iterator's own remove adjusts it.
     */
    public int expectedModCount;
    /**
     * The next slot to return; -1 means exhausted, and an empty map starts at -1.
     */
    public int currentIndex;
    /**
     * Slot returned by the last next, or -1 when there is nothing to remove.
     */
    public int indexToRemove;

    public HashIterator(CompactHashMap compactHashMap) {
        this.map = compactHashMap;
        this.expectedModCount = compactHashMap.modCount;
        this.currentIndex = compactHashMap.isEmpty() ? -1 : 0;
        this.indexToRemove = -1;
    }

    public abstract Object entryAt(int i);

    @Override
    public final void forEachRemaining(Consumer consumer) {
        Iterator$_CC.$default$forEachRemaining(this, consumer);
    }

    @Override
    public final void forEachRemaining(java.util.function.Consumer consumer) {
        Iterator$_CC.$default$forEachRemaining(this, Consumer$VivifiedWrapper.convert(consumer));
    }

    @Override
    public final boolean hasNext() {
        return this.currentIndex >= 0;
    }

    @Override
    public final Object next() {
        if (this.map.modCount == this.expectedModCount) {
            if (hasNext()) {
                int i = this.currentIndex;
                this.indexToRemove = i;
                Object result = entryAt(i);
                CompactHashMap compactHashMap = this.map;
                int next = this.currentIndex + 1;
                // Example with size 3: after returning slot 2, next becomes 3, which is at least
                // 3, so the cursor turns -1 and hasNext is false.
                if (next >= compactHashMap.size) {
                    next = -1;
                }
                this.currentIndex = next;
                return result;
            }
            throw new NoSuchElementException();
        }
        throw new ConcurrentModificationException();
    }

    @Override
    public final void remove() {
        if (this.map.modCount == this.expectedModCount) {
            boolean hasCurrent = true;
            if (this.indexToRemove < 0) {
                hasCurrent = false;
            }
            // A remove without a preceding next, or a second remove in a row, fails here with that
            // message.
            Checks.checkState(hasCurrent, "no calls to next() since the last call to remove()");
            // The snapshot is raised by 32 before the removal. The next call compares it with
            // map.modCount, so it has to match what the removal adds there.
            this.expectedModCount += 32;
            CompactHashMap compactHashMap = this.map;
            int i = this.indexToRemove;
            Object[] keys = compactHashMap.keys;
            keys.getClass();
            // Removes through the map by the key stored at that slot, not by index.
            compactHashMap.remove(keys[i]);
            // Steps the cursor back one, so the next call reads index indexToRemove again. After
            // removing the last element the cursor goes from -1 to -2, which still makes hasNext
            // false.
            this.currentIndex--;
            // Cleared so that a second remove before the next call to next fails the state check.
            this.indexToRemove = -1;
            return;
        }
        throw new ConcurrentModificationException();
    }
}
