/*
 * Loads account menu options into the view after showing a loader. A stored definition is
 * displayed at once. Otherwise a managed API request is sent: success goes to ResponseHandler type
 * 0, and failure goes to MultiCallback type 0, which pops the account screen and hides the loader.
 */
package app.callbacks

import app.navigation2.ApiRequest

import com.welrovel.android.account.model.MyAccountDefinition

import ui.listeners.BasePresenter

import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.apiKey

class MyAccountPresenter : BasePresenter<MyAccountView>() {
    var definition: MyAccountDefinition? = null

    fun loadMenu(menuLocation: String) {
        view?.showLoader(true, true)
        val definition = this.definition
        if (definition != null) {
            view?.displayOptions(definition.options)
            view?.hideLoader()
        } else {
            apiKey(ApiRequest.init(MyAccountDefinition::class.java), "MyAccount")
                .listener(ResponseHandler(this, 0))
                .errorListener(MultiCallback(this, 0))
                .managed(menuLocation, NNSettingsInt("MyAccountLastUpdated").toLong())
                .go()
        }
    }
}
