/*
 * Base for multimaps whose equality, hash code and string form all come from the map view returned
 * by asMap. That view and an entry set are built lazily and cached. Every instance must be a
 * MapMultimap, since both lazy getters cast this to reach its backing map and otherwise fail with
 * ClassCastException.
 */
package app.model;

import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

public abstract class AbstractMultimap implements MultimapView {
    /**
     * Both caches are transient, so Java serialization skips them; they stay null until first
     * requested and are then rebuilt.
     */
    @CheckForNull
    public transient AsMapView asMapCache;
    @CheckForNull
    public transient EntriesSet keySetCache;

    @Override
    public final boolean equals(@CheckForNull Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof MultimapView) {
            return asMap().equals(((MultimapView) obj).asMap());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return asMap().hashCode();
    }

    @Override
    public final String toString() {
        // Prints the view's underlying map field rather than going through the view's own
        // toString.
        return ((AsMapView) asMap()).map.toString();
    }

    @Override
    public final Map asMap() {
        AsMapView cached = this.asMapCache;
        if (cached == null) {
            MapMultimap multimap = (MapMultimap) this;
            return this.asMapCache = new AsMapView(multimap, multimap.map);
        }
        return cached;
    }

    @Override
    public final Set entries() {
        EntriesSet cached = this.keySetCache;
        if (cached == null) {
            MapMultimap multimap = (MapMultimap) this;
            return this.keySetCache = new EntriesSet(multimap, multimap.map);
        }
        return cached;
    }
}
