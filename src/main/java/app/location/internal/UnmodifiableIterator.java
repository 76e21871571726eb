/*
 * Iterator base that forbids removal and supplies forEachRemaining for both the java.util.function
 * and the j$ Consumer types. Both overloads delegate to the same library default loop.
 */
package app.location.internal;

import j$.util.Iterator$_CC;
import j$.util.function.Consumer;
import j$.util.function.Consumer$VivifiedWrapper;

import java.util.Iterator;

public abstract class UnmodifiableIterator implements Iterator, j$.util.Iterator {
    /**
     * @deprecated throws {@link UnsupportedOperationException}
     */
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void forEachRemaining(Consumer consumer) {
        Iterator$_CC.$default$forEachRemaining(this, consumer);
    }

    @Override
    public final void forEachRemaining(java.util.function.Consumer consumer) {
        // The java.util.function consumer is converted to the j$ type first, so both overloads
        // share one implementation.
        Iterator$_CC.$default$forEachRemaining(this, Consumer$VivifiedWrapper.convert(consumer));
    }
}
