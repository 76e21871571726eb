/*
 * Extends the raw Collection interface with asSet, which returns a Set.
 */
package app.model;

import java.util.Collection;
import java.util.Set;

public interface SetCollection extends Collection {
	Set asSet();
}
