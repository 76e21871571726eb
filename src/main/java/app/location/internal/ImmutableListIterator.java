/*
 * Index-based iterator over an ImmutableList. It fixes the size at construction and reads each
 * element through the list's get.
 */
package app.location.internal;

public final class ImmutableListIterator extends IndexedListIterator {
    public final ImmutableList list;

    public ImmutableListIterator(ImmutableList list, int index) {
        super(list.size(), index);
        this.list = list;
    }

    @Override
    public final Object get(int index) {
        return this.list.get(index);
    }
}
