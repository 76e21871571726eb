/*
 * Looks up the ClassData for a given ClassKey.
 */
package classdata;

import keys.ClassKey;

public interface ClassDataFinder {
    ClassData findClassData(ClassKey ck);
}
