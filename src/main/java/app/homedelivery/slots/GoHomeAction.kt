package app.homedelivery.slots

import androidx.navigation.fragment.NavHostFragment
import com.welrovel.android.R
import com.welrovel.android.fendemex.homedelivery.SlotSelectionFragment

/**
 * Navigates to the home page, clearing the back stack up to and including the scanner.
 *  */
class GoHomeAction(private val fragment: SlotSelectionFragment) : () -> Unit {
    override operator fun invoke() {
        // Popping first, inclusive, removes the scanner and every screen above it before the home
        // action runs.
        NavHostFragment.findNavController(fragment).popBackStack(R.id.scan_and_go_scanner, true)
        fragment.performAction("GOTO_HOME")
    }
}
