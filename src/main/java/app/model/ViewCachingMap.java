package app.model;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Set;

import javax.annotation.CheckForNull;

/**
 * Base class for maps that provide the view collections returned by {@link #entrySet} and
 * {@link #values} while ensuring that each view is only created once.
 */
public abstract class ViewCachingMap extends AbstractMap {
  @CheckForNull public transient Set entrySetCache;
  @CheckForNull public transient ValuesView valuesCache;
  @Override
  public final Set entrySet() {
    // Read into a local so a concurrent write cannot make this return null. A race only builds an
    // extra view.
    Set ents = entrySetCache;
    if (ents == null) {
        ents = createEntrySet();
        entrySetCache = ents;
    }
    return ents;
  }
  /** Creates the entry set. This is called by the first call to {@link #entrySet}. */
  public abstract Set createEntrySet();
  @Override
  public final Collection values() {
    ValuesView vs = valuesCache;
    // Same lazy caching as entrySet: the view is created on first use and then reused.
    if(vs == null) valuesCache = vs = new ValuesView(this);
    return vs;
  }
}
