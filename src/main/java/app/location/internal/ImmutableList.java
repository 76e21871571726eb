/*
 * Read-only, random-access List base whose subclasses supply get and size; every query here is
 * built on those two calls. Mutators throw UnsupportedOperationException, and iteration goes
 * through ImmutableListIterator. subList returns this list, the shared empty list, or an
 * ImmutableSubList view over this one.
 */
package app.location.internal;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {
    /**
     * One iterator is shared by every empty list. With size zero its next and previous throw
     * without moving the index, so its state never changes.
     */
    public static final ImmutableListIterator EMPTY_LIST_ITERATOR = new ImmutableListIterator(RegularImmutableList.EMPTY, 0);

    public static ImmutableList empty() {
        return RegularImmutableList.EMPTY;
    }

    @Override
    public int copyIntoArray(Object[] dst) {
        int size = size();
        // dst must have at least size() slots; the return value is the number of elements copied.
        for (int i = 0; i < size; i++) dst[i] = get(i);
        return size;
    }

    @Deprecated
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final boolean addAll(int index, Collection elements) {
        throw new UnsupportedOperationException();
    }

    public final boolean contains(@CheckForNull Object object) {
        return indexOf(object) >= 0;
    }

    public final boolean equals(@CheckForNull Object object) {
        // Any List with the same elements in the same order is equal, not only an ImmutableList.
        // RandomAccess lists are compared by index, others by walking both iterators.
        if (object == this) {
            return true;
        } else if (!(object instanceof List)) {
            return false;
        }

        List that = (List) object;
        int size = this.size();
        if (size != that.size()) {
            return false;
        } else if (that instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                if (!Equality.equal(this.get(i), that.get(i))) return false;
            }
            return true;
        } else {
            Iterator itr1 = this.iterator();
            Iterator itr2 = that.iterator();

            while (itr1.hasNext()) {
                if (!itr2.hasNext() || !Equality.equal(itr1.next(), itr2.next())) {
                    return false;
                }
            }

            return !itr2.hasNext();
        }
    }

    public final int hashCode() {
        int size = size();
        int hash = 1;

        for (int i = 0; i < size; i++) {
            // This is the same 31-based formula as List.hashCode, so equal lists hash alike. For
            // example, elements hashing to 2 and 3 give (1*31+2)*31+3 = 1026.
            hash = hash * 31 + this.get(i).hashCode();
        }

        return hash;
    }

    public final int indexOf(@CheckForNull Object object) {
        // Null is never found, which matches RegularImmutableList.get throwing on a null slot.
        if (object == null) return -1;

        int size = size();
        for (int i = 0; i < size; i++) {
            if (object.equals(this.get(i))) return i;
        }

        return -1;
    }

    public final Iterator iterator() {
        return this.listIterator();
    }

    public final int lastIndexOf(@CheckForNull Object object) {
        if (object == null) return -1;

        for (int i = size() - 1; i >= 0; i--) {
            if (object.equals(this.get(i))) return i;
        }

        return -1;
    }

    public final ListIterator listIterator() {
        return this.listIterator(0);
    }

    public final UnmodifiableListIterator listIterator(int index) {
        Preconditions.checkPositionIndex(index, this.size(), "index");
        // index may equal size, meaning the position after the last element. An empty list reuses
        // EMPTY_LIST_ITERATOR, because the check leaves 0 as its only legal index.
        return (UnmodifiableListIterator) (this.isEmpty() ? EMPTY_LIST_ITERATOR : new ImmutableListIterator(this, index));
    }

    @Deprecated
    public final Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    public ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.size());
        int length = toIndex - fromIndex;
        // On a 5-element list, subList(0,5) returns this list, subList(2,2) returns the shared
        // empty list, and subList(1,3) returns a two-element view at offset 1.
        if (length == this.size()) return this;
        else if (length == 0) return RegularImmutableList.EMPTY;
        else return new ImmutableSubList(this, fromIndex, length);
    }

}
