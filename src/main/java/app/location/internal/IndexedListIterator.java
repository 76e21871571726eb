/*
 * Bidirectional, read-only iterator driven by a cursor between 0 and a size fixed at construction;
 * subclasses only supply get. The cursor sits between elements: next reads at the index and then
 * advances, while previous steps back and then reads.
 */
package app.location.internal;

import java.util.NoSuchElementException;

public abstract class IndexedListIterator extends UnmodifiableListIterator {
    public final int size;
    public int index;

    public IndexedListIterator(int size, int position) {
        // The start position may equal size, which gives an iterator that is already at the end.
        Preconditions.checkPositionIndex(position, size, "index");
        this.size = size;
        this.index = position;
    }

    public abstract Object get(int index);

    public final boolean hasNext() {
        int current = this.index;
        if (current < this.size) {
            return true;
        }
        return false;
    }

    public final boolean hasPrevious() {
        if (this.index > 0) {
            return true;
        }
        return false;
    }

    public final Object next() {
        if (hasNext()) {
            return get(this.index++);
        }
        throw new NoSuchElementException();
    }

    public final int nextIndex() {
        return this.index;
    }

    public final Object previous() {
        if (hasPrevious()) {
            return get(--this.index);
        }
        throw new NoSuchElementException();
    }

    public final int previousIndex() {
        // At the start this returns -1, as ListIterator requires.
        return this.index - 1;
    }
}
