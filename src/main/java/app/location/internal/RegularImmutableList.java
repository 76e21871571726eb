/*
 * ImmutableList backed directly by the array passed in, with no copy made. The array is exposed
 * through internalArray and the bounds methods for sublists and bulk copies.
 */
package app.location.internal;

public final class RegularImmutableList extends ImmutableList {
    /**
     * This shared empty instance is what ImmutableList.empty and an empty subList return.
     */
    public static final RegularImmutableList EMPTY = new RegularImmutableList(new Object[0]);
    public final transient Object[] array;
    public final transient int size;

    public RegularImmutableList(Object[] array) {
        this.array = array;
        this.size = array.length;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        System.arraycopy(this.array, 0, dst, 0, this.size);
        return this.size;
    }

    public final Object get(int index) {
        Preconditions.checkElementIndex(index, this.size, "index");
        Object o = this.array[index];
        // Dereferencing the element makes a null slot throw here instead of reaching callers.
        // ImmutableList.hashCode relies on the elements being non-null.
        o.getClass();
        return o;
    }

    @Override
    public final int internalArrayEnd() {
        return this.size;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final Object[] internalArray() {
        return this.array;
    }

    public final int size() {
        return this.size;
    }
}
