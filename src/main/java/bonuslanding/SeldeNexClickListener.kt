package bonuslanding

import android.view.View
import com.welrovel.android.seldenex.landing.SeldeNexLandingFragment

/**
 * The buttons of the card tab; [kind] picks the button: 0 view all recent activity, 1 top up,
 * 2 add an existing card, 3 create a digital card.
 */
class SeldeNexClickListener(private val fragment: SeldeNexLandingFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.performAction("GOTO_RECENT_TRANSACTIONS")
            1 -> fragment.performAction("GOTO_TOP_UP")
            2 -> fragment.performAction("GOTO_MANUALBC")
            else -> fragment.presenter.createDigitalCard()
        }
    }
}
