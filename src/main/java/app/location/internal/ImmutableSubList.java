/*
 * View of a contiguous range of a parent ImmutableList, kept as an offset and a length rather than
 * a copy. Element reads and the internal array bounds are shifted by the offset.
 */
package app.location.internal;

import javax.annotation.CheckForNull;

public final class ImmutableSubList extends ImmutableList {
    public final transient int length;
    public final ImmutableList parentList;
    public final transient int offset;

    /**
     * Subclass for sublists.
     * Nested sublists are flattened.
     * Offset used instead of a slice.
     */
    public ImmutableSubList(ImmutableList parentList, int fromIndex, int length) {
        this.parentList = parentList;
        this.offset = fromIndex;
        this.length = length;
    }

    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.length, "index");
        // Bounds are checked against this view's length, not the parent's. For a view at offset 3,
        // index 2 reads parent index 5, and index length throws.
        return this.parentList.get(this.offset + index);
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        Preconditions.checkPositionIndexes(fromIndex, toIndex, this.length);
        int offset = this.offset;
        // For example, subList(1,2) on a view at offset 3 becomes parent.subList(4,5).
        return this.parentList.subList(fromIndex + offset, toIndex + offset);
    }

    @Override
    public final int internalArrayEnd() {
        // The end is the start plus length, measured in the coordinates of the shared backing
        // array.
        return this.parentList.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final int internalArrayStart() {
        return this.parentList.internalArrayStart() + this.offset;
    }

    @Override
    @CheckForNull
    public final Object[] internalArray() {
        return this.parentList.internalArray();
    }

    public final int size() {
        return this.length;
    }
}
