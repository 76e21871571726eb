package app.forms

import app.address.ResponseCallback
import app.navigation2.ApiRequest
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.apiKey
import com.cyrolor.framework.nnforms.form.model.FullForm
import ui.listeners.BasePresenter

/**
 * Downloads forms for a [FormView].
 */
open class FormPresenter : BasePresenter<FormView>() {

    /**
     * Downloads the form of the API collection [apiKey] and hands it to the view. The form is kept
     * in the managed file [localLocation] and fetched again when the setting
     * `<apiKey>LastUpdatedDate` changes. The loader is hidden either way.
     */
    fun downloadForm(apiKey: String, localLocation: String) {
        view?.showLoader(true, true)
        ApiRequest.init(FullForm::class.java)
            .apiKey(apiKey)
            .listener(ResponseCallback({ form: FullForm -> view?.formLoaded(form) }, 1, this))
            .errorListener { _, _ -> view?.hideLoader() }
            .managed(localLocation, NNSettingsInt("${apiKey}LastUpdatedDate").toLong())
            .go()
    }
}
