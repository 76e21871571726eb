/*
 * Orders stores nearest first by their stored distanceInMetres, as StoresManager does when ranking
 * around a searched point.
 */
package app.stores

import com.welrovel.android.stores.model.Store

class DistanceComparator<T>: Comparator<Store> {
    override fun compare(o1: Store, o2: Store): Int {
        return compareValues(o1.distanceInMetres, o2.distanceInMetres)
    }
}
