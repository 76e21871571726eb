package styling

import com.welrovel.android.R

/*
 * What the store opening times screen shows for the open store, and for today's rows, where the
 * closed store and the other rows get the defaults written in the screen itself.
 */

/** Sign icon of an open store. */
object StatusSignIcon : () -> Int {
    override fun invoke(): Int = R.drawable.icn_sign_open
}

/** Settings key of the status title of an open store. */
object StatusText : () -> String {
    override fun invoke(): String = "StoreDetailsOpeningTimesOpenStatus"
}

/** Colour of the status title of an open store. */
object StatusColor : () -> Int {
    override fun invoke(): Int = R.color.iceland_green
}

/** Colour of today's day and times in the weekly timetable. */
object TodayColor : () -> Int {
    override fun invoke(): Int = R.color.iceland_blue
}

/** Settings key of the title of the current (today's) row. */
object TomorrowTitle : () -> String {
    override fun invoke(): String = "StoreDetailsOpeningTimesTodayTitle"
}
