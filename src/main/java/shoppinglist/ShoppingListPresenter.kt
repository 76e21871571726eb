/*
 * Drives the shopping list screen. init shows the list at once in SCAN mode. Otherwise it starts a
 * recommendations request, then shows either the tutorial or the list depending on a stored
 * onboarding flag. As an Observer, it forwards each emitted item list to the view. Edits go to the
 * shared repository. Every view call is null-safe, so nothing happens while no view is attached.
 */
package shoppinglist

import androidx.lifecycle.Observer
import app.callbacks.ResponseHandler
import app.core.BaseApplication
import bundling.SettingsStrings.NNSettingsLong
import bundling.SettingsStrings.apiKey
import com.welrovel.android.database.models.ShoppingListItem
import com.welrovel.android.shoppinglist.ShoppingListFragment
import com.welrovel.android.shoppinglist.models.ShoppingListRecommendationsResponse
import app.ui.ContextDrawableHelper.jsonFileDir
import network.requests.GenericRequest
import telemetry.Preferences.getBoolean
import telemetry.Preferences.putBoolean
import ui.listeners.BasePresenter

class ShoppingListPresenter : BasePresenter<ShoppingListView>(),
    Observer<List<ShoppingListItem>> {

    companion object {
        const val defaultMode = 0
    }

    fun init(
        mode: ShoppingListFragment.Mode
    ) {
        // SCAN mode skips both the recommendations request and the onboarding check.
        if (mode == ShoppingListFragment.Mode.SCAN) {
            view?.inflateShoppingList()
            return
        }

        // The request is started before the tutorial-or-list choice, so it runs either way; its
        // response goes to a ResponseHandler built with this presenter and 9.
        apiKey(
            GenericRequest.init(
                ShoppingListRecommendationsResponse::class.java
            ),
            "ShoppingListRecommendations"
        ).listener(
            ResponseHandler(
                this,
                9
            )
        ).managed(
            BaseApplication.getContext().jsonFileDir("shoppingListRecommendations.json"),
            NNSettingsLong("ShoppingListRecommendationsDate")
        ).go()

        // The flag defaults to false, so the tutorial keeps appearing until proceedFromOnboarding
        // stores true.
        if (!getBoolean("PREF_SEEN_SHOPPING_LIST_ONBOARD", false)) {

            view?.displayTutorial()
        } else {
            view?.inflateShoppingList()
        }

    }

    fun itemUpdated(
        item: ShoppingListItem
    ) {
        ShoppingListRepository.instance.insertOrUpdateItem(item)
    }

    fun proceedFromOnboarding() {
        putBoolean("PREF_SEEN_SHOPPING_LIST_ONBOARD", true)
        view?.inflateShoppingList()
    }

    /**
     * Receives each new item list from whatever this presenter observes and passes it straight to
     * the view.
     */
    override fun onChanged(list: List<ShoppingListItem>) {
        view?.updateList(
            list
        )
    }


}
