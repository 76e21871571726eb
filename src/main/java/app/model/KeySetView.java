/*
 * Set view whose membership, emptiness and size are read from the backing map's keys on every
 * call, so it follows later changes to that map.
 */
package app.model;

import java.util.Map;

import javax.annotation.CheckForNull;

public class KeySetView extends AbstractSetView {
    public final Map map;

    public KeySetView(Map map) {
        // Throws NullPointerException for a null map at construction rather than on first use.
        map.getClass();
        this.map = map;
    }

    @Override
    public final boolean contains(@CheckForNull Object obj) {
        return this.map.containsKey(obj);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final int size() {
        return this.map.size();
    }
}
