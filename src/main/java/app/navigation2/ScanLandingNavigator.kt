/*
 * Returns to scan_and_go_landing, popping back to it if it is on the stack and navigating to it
 * otherwise, then hides the DeepLinkNavigator loader.
 */
package app.navigation2

import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import com.welrovel.android.R

class ScanLandingNavigator(
    private val navController: LiveData<NavController>,
    private val intentManager: DeepLinkNavigator
) : () -> Unit {
    override fun invoke() {
        if (navController.value?.popBackStack(R.id.scan_and_go_landing, false) != true) {
            navController.value?.navigate(R.id.scan_and_go_landing)
        }

        intentManager.view.also { it.hideLoader(DeepLinkNavigator.TAG) }
    }
}
