/*
 * Sorts page takeovers by ascending start date; compareValues puts null dates first.
 */
package app.takeover

import com.cyrolor.framework.nnviews.pagetakeover.model.PageTakeover
import java.util.Comparator

class TakeoverStartComparator<T : PageTakeover> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues(a.startDate, b.startDate)
}
