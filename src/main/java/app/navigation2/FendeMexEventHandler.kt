/*
 * Reacts to each account state it is handed. A loaded account whose status is ONBOARDED starts the
 * store-config lookup and scan navigation for storeId with that card number. Every other state
 * runs fallback.
 */
package app.navigation2

import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import app.callbacks.AccountRepository
import com.welrovel.android.seldenex.model.OnboardingStatus

class FendeMexEventHandler(
    private val intentManager: DeepLinkNavigator,
    private val storeId: String,
    private val navController: LiveData<NavController>,
    private val fallback: () -> Unit
) : (AccountRepository.SeldeNexState) -> Unit {
    override fun invoke(state: AccountRepository.SeldeNexState) {
        when (state) {
            is AccountRepository.SeldeNexState.Empty -> fallback()
            is AccountRepository.SeldeNexState.Loaded ->
                if (state.seldeNex.onboardingStatus == OnboardingStatus.ONBOARDED) {
                    intentManager.retrieveStoreConfigAndGoToScanning(
                        storeId,
                        state.seldeNex.cardNumber,
                        navController
                    )
                } else {
                    fallback()
                }
            AccountRepository.SeldeNexState.Disabled -> fallback()

        }
    }
}
