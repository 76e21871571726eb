package app.takeover

import com.cyrolor.framework.nnviews.pagetakeover.PageTakeoverManager
import com.cyrolor.framework.nnviews.pagetakeover.model.PageTakeover

/**
 * Tries again to show [pageTakeover], posted by PageTakeoverManager for a later time. [reason]
 * tells why it was put off: [START] it was not active yet, [NO_SUBSCRIBER] no screen listened for
 * it, [EXCLUDED_SCREEN] the screen on top excluded takeovers. The page is shown only if it is
 * active by then.
 */
class TakeoverRunnable(private val pageTakeover: PageTakeover, private val reason: Int) : Runnable {

    override fun run() {
        PageTakeoverManager.showPageTakeover(pageTakeover)
    }

    override fun toString(): String = "TakeoverRunnable(reason=$reason, $pageTakeover)"

    companion object {
        const val START = 0
        const val NO_SUBSCRIBER = 1
        const val EXCLUDED_SCREEN = 2
    }
}
