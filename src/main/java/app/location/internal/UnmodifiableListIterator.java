/*
 * Read-only ListIterator base. It only makes add and set throw UnsupportedOperationException,
 * alongside the remove inherited from UnmodifiableIterator.
 */
package app.location.internal;

import java.util.ListIterator;

public abstract class UnmodifiableListIterator extends UnmodifiableIterator implements ListIterator {
    /**
     * @deprecated throws {@link UnsupportedOperationException}
     */
    @Deprecated
    public final void add(Object o) {
        throw new UnsupportedOperationException();
    }

    /**
     * @deprecated throws {@link UnsupportedOperationException}
     */
    @Deprecated
    public final void set(Object o) {
        throw new UnsupportedOperationException();
    }
}
