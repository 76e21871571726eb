/*
 * Turns a deep-link command in an Intent's "ACTION" extra into navigation for a screen that has a
 * bottom navigation bar. navigateToDestination splits the extra on "::" and picks a branch by the
 * second item. Each branch either selects a bottom tab and pops back to it, or navigates to a
 * destination with the Intent's extras or with arguments built from later items. The NavController
 * is read from the LiveData at the moment of the call, so nothing happens while it holds no value.
 * Scan-related branches hand off to coroutine-run or callback-based helpers that receive this
 * navigator.
 */
package app.navigation2

import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welrovel.android.R
import com.welrovel.android.account.address.AddressMode
import app.address.AddressNavigation
import app.callbacks.AccountRepository
import bundling.SettingsStrings.NNSettingsBool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import onboarding.OnboardingFragmentDirections
import fendemex.FendeMexManager
import ui.listeners.ToolbarView

/**
 * Implements CoroutineScope through MainScope(), so coroutines launched here run on the main
 * dispatcher under a supervisor job. Helpers receive this instance as their scope or navigator
 * reference, and view is used to show a loader while account data loads.
 */
class DeepLinkNavigator(internal val view: ToolbarView): CoroutineScope by MainScope() {
    companion object {
         /**
          * Key passed to the view's loader call in the GOTO_FENDEMEX branch.
          */
         val TAG: String = DeepLinkNavigator::class.java.simpleName
    }

    /**
     * Starts a coroutine in this scope and runs StoreConfigScanTask in it, passing the LiveData
     * holder itself rather than its current value. The call returns before the task finishes.
     */
    internal fun retrieveStoreConfigAndGoToScanning(storeId: String, seldeNexNumber: String, navController: LiveData<NavController>) {
        launch {
            StoreConfigScanTask(storeId, this@DeepLinkNavigator, navController, seldeNexNumber).run()
        }
    }

    fun navigateToDestination(receivedIntent: Intent?, navView: BottomNavigationView, navController: LiveData<NavController>) {
        // A missing Intent or extra yields an empty list. For example, "app::GOTO_STORE::42"
        // splits into ["app", "GOTO_STORE", "42"]: item 0 is never read, item 1 selects the branch
        // and items from 2 on are parameters.
        val intentItems: List<String> = receivedIntent?.getStringExtra("ACTION")?.split("::")?:emptyList()
        // With fewer than two items there is no command to dispatch.
        if (intentItems.size < 2){
            return
        }
        // A command that matches no branch falls through with no effect.
        when (intentItems[1]) {
            "GOTO_RECENT_TRANSACTIONS" -> {
                navController.value?.navigate(
                    R.id.recent_transactions,
                    receivedIntent?.extras
                )
            }
            "GOTO_STORE" -> {
                // Skipped when the id item is absent or empty, so store details never open without
                // a STORE_ID.
                if (intentItems.size > 2 && intentItems[2].isNotEmpty()) {
                    val args = bundleOf("STORE_ID" to intentItems[2])
                    navController.value?.navigate(R.id.store_details, args)
                }
            }
            "GOTO_STORES" -> {
                // Tab commands select the bottom item first, then pop the back stack down to that
                // tab's destination; inclusive false keeps the destination itself on top.
                navView.selectedItemId = R.id.stores
                navController.value?.popBackStack(R.id.stores,false)
            }
            "GOTO_STORE_SEARCH" -> {
                navController.value?.navigate(R.id.store_search, receivedIntent?.extras)
            }
            "GOTO_STORE_DETAILS_FEATURES" -> {
                navController.value?.navigate(R.id.store_features, receivedIntent?.extras)
            }
            "GOTO_STORE_DETAILS_TIMES" -> {
                navController.value?.navigate(R.id.store_details_times, receivedIntent?.extras)
            }
            "GOTO_ORDERS" -> {
                navView.selectedItemId = R.id.orders
                navController.value?.popBackStack(R.id.orders,false)
            }
            "GOTO_SHOP" -> {
                navView.selectedItemId = R.id.shop
                navController.value?.popBackStack(R.id.shop,false)
            }
            "GOTO_ORDER_DETAILS" -> {
                navController.value?.navigate(R.id.order_details_webview, receivedIntent?.extras)
            }
            "GOTO_ORDER_COMPLETE" -> {
                navController.value?.navigate(R.id.order_complete, receivedIntent?.extras)
            }
            "GOTO_ONBOARDING" -> {
                navView.selectedItemId = R.id.home
                navController.value?.navigate(R.id.onboarding)
            }
            "GOTO_FENDEMEX_TUTORIAL" -> {
                navController.value?.navigate(OnboardingFragmentDirections.onboardingAction("fendeMexTutorial.json"))
            }
            "GOTO_HOME" -> {
                navView.selectedItemId = R.id.home
                navController.value?.popBackStack(R.id.home,false)
            }
            "GOTO_REGISTER" -> {
                navController.value?.navigate(R.id.registration, receivedIntent?.extras)
            }
            "GOTO_INBOX" -> {
                navController.value?.navigate(R.id.inbox, receivedIntent?.extras)
            }
            "GOTO_LOGIN" -> {
                // The "UseNativeLogin" setting decides between the native and the web login
                // screen, and the Intent extras go to either one.
                navController.value?.navigate(
                    if (NNSettingsBool("UseNativeLogin")) R.id.login else R.id.web_login,
                    receivedIntent?.extras
                )
            }
            "GOTO_AVATAR" -> {
                navController.value?.navigate(R.id.avatar, receivedIntent?.extras)
            }
            "GOTO_TOP_UP" -> {
                navController.value?.navigate(R.id.top_up, receivedIntent?.extras)
            }
            "GOTO_SELDENEX" -> {
                navView.selectedItemId = R.id.card
                navController.value?.popBackStack(R.id.card,false)
            }
            "GOTO_FENDEMEX" -> {
                // An optional third item. Without it the landing screen opens; with it a loader
                // shows and the account request goes out with an event handler and an error
                // handler that share one ScanLandingNavigator.
                val bcn = intentItems.getOrNull(2)
                // The transaction is reset on both paths, before either the navigation or the
                // request.
                FendeMexManager.resetTransaction()
                if (bcn == null) {
                    navController.value?.navigate(R.id.scan_and_go_landing)
                }else{
                    val navigator = ScanLandingNavigator(navController,this)
                    view.showLoader(TAG,true, true)
                    AccountRepository.getSeldeNex(
                        FendeMexEventHandler(this, bcn, navController, navigator),
                        ScanErrorHandler(navigator)
                    )
                }
            }
            "GOTO_MANUALBC" -> {
                navController.value?.navigate(R.id.add_card)
            }
            "GOTO_SETTINGS" -> {
                navController.value?.navigate(R.id.settings)
            }
            "GOTO_SHOPPING_LIST" -> {
                navController.value?.navigate(R.id.shopping_list)
            }
            "GOTO_ACCOUNT" -> {
                navController.value?.navigate(R.id.my_account, receivedIntent?.extras)
            }
            "GOTO_PIN" -> {
                navController.value?.navigate(R.id.pin_input, receivedIntent?.extras)
            }
            "GOTO_ADDRESSES" -> {
                navController.value?.navigate(AddressNavigation.actionAddress(AddressMode.ACCOUNT))
            }
            "GOTO_ADD_ADDRESS" -> {
                navController.value?.navigate(R.id.account_add_address)
            }
            "GOTO_FORGOT_PASSWORD" -> {
                val emailAddress = intentItems.getOrNull(2)
                // A missing email becomes an empty ARG_EMAIL string rather than an absent key.
                navController.value?.navigate(R.id.forgot_password, bundleOf("ARG_EMAIL" to (emailAddress?:"")))
            }
            "GOTO_URL" -> {
                // Item 2 is the URL and item 3 an optional title that defaults to empty; with only
                // two items nothing opens.
                if (intentItems.size > 2) {
                    val title = intentItems.getOrNull(3)
                    val args = bundleOf(
                        "ARG_URL" to intentItems[2],
                        "ARG_TITLE" to (title?:"")
                    )
                    navController.value?.navigate(R.id.webview, args)
                }
            }
            "GOTO_ACCOUNT_DELETION" -> {
                navController.value?.navigate(R.id.account_deletion )
            }
        }
    }
}
