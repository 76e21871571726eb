/*
 * Reads one slot of a CompactHashMap by index. It returns the key when mode is 0 and the value for
 * any other mode.
 */
package app.model;

public final class MapArrayView extends MapIndexIterator {
    public final CompactHashMap map;
    public final int mode;

    public MapArrayView(CompactHashMap v, int m) {
        super(v);
        mode = m;
        map = v;
    }
    @Override
    public final Object valueAt(int index) {
        switch(mode) {
            case 0:
                Object[] keys = map.keys;
                // getClass() throws NullPointerException right here if the array is absent, before
                // any indexing happens.
                keys.getClass();
                return keys[index];
            default:
                Object[] values = map.values;
                values.getClass();
                return values[index];
        }
    }
}
