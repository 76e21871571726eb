package app.callbacks

import api.ApiRequest

import com.welrovel.android.account.model.MyAccountDefinition

import ui.listeners.BasePresenter

import settings.NNSettingsInt
import settings.apiKey

class MyAccountPresenter : BasePresenter<MyAccountView>() {
    var definition: MyAccountDefinition? = null

    fun loadMenu(menuLocation: String) {
        // The loader shows first and is hidden on every path: here for a cached definition, or by
        // the error callback on failure.
        getView()?.showLoader(true, true)
        val definition = this.definition
        // A cached definition is shown without a network request.
        if (definition != null) {
            getView()?.displayOptions(definition.options)
            getView()?.hideLoader()
        } else {
            apiKey(ApiRequest.init(MyAccountDefinition::class.java), "MyAccount")
                .listener(ResponseCallback(this, 0))
                .errorListener(MultiCallback(this, 0))
                .managed(menuLocation, NNSettingsInt("MyAccountLastUpdated"))
                .go()
        }
    }
}
