/*
 * Builds a MapBackedMultimap backed by a new CompactHashMap, and create() just calls the
 * constructor.
 */
package app.model;

public final class CompactHashMapFactory extends MapBackedMultimap {
    public CompactHashMapFactory() {
        super(new CompactHashMap());
    }

    public static CompactHashMapFactory create() {
        return new CompactHashMapFactory();
    }
}
