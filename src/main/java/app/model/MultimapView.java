/*
 * Interface that offers a Map view, a key and value membership test, and an entry Set.
 */
package app.model;

import java.util.Map;
import java.util.Set;

public interface MultimapView {
    Map asMap();
    boolean containsEntry(Object k, Object value);
    Set entries();
}
