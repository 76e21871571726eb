/*
 * Routes each finished network response to the screen, presenter or manager that asked for it,
 * chosen by an integer type code. The constructor fixes a receiver object and a code, and
 * onResponse casts both the receiver and the response to the pair of types that code expects
 * before updating that receiver's view or state. Branches share no state with each other beyond
 * global stores such as EnvironmentStore, which the environment branch writes and the settings-URL
 * branch reads. A caller must pair each code with a matching receiver and response type, because a
 * mismatch fails at the cast with a ClassCastException. Any code without its own branch falls to
 * the else branch.
 */
package app.callbacks

import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.core.BaseApplication
import app.core.DeviceIds
import app.environment.EnvironmentStore
import app.forms.FormPresenter
import app.forms.FormView
import app.net.JsonUtils
import app.settings.SettingsManager
import app.settings.SettingsValues
import app.ui.isAction
import account.deletion.AccountDeletionCallback
import account.deletion.AccountDeletionPresenter
import address.AddressPresenter
import address.AddressView
import bundling.SettingsStrings
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.type.TypeFactory
import com.welrovel.android.account.SettingsFragment
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.account.deletion.model.AccountDeletionResponse
import com.welrovel.android.account.model.MyAccountDefinition
import com.welrovel.android.seldenex.topup.PaymentFragment
import com.welrovel.android.settings.model.Section
import com.welrovel.android.settings.model.SettingsData
import com.welrovel.android.shoppinglist.models.ShoppingListRecommendationsResponse
import com.welrovel.android.webview.model.ProxyResponse
import com.welrovel.android.webview.model.TopUpResponse
import com.cyrolor.framework.nnforms.form.FormsFragment
import com.cyrolor.framework.nnforms.form.model.FullForm
import com.cyrolor.framework.nnhomescreens.HomescreenFragment
import com.cyrolor.framework.nnhomescreens.model.HotspotData
import com.cyrolor.framework.nnsettings.qa.EnvironmentsActivity
import com.cyrolor.framework.nnsettings.qa.model.Environments
import com.cyrolor.framework.nnsettings.settings.model.SettingsUrls
import com.cyrolor.framework.nnviews.activity.NNGooglePolicyActivity
import forgotpassword.ForgotPasswordPresenter
import forgotpassword.ForgotPasswordView
import homescreen.HotspotResetCallback
import network.ResponseListener
import org.json.JSONException
import org.json.JSONObject
import shoppinglist.ShoppingListPresenter
import shoppinglist.ShoppingListView
import telemetry.ColourParser
import java.util.Locale
import app.checkin.CheckInScanPresenter
import app.checkin.CheckInScanView
import app.brinerio.BrineRioPresenter
import app.brinerio.BrineRioView

/**
 * The receiver is held untyped and each branch casts it, so one handler instance serves exactly
 * one kind of request for its whole life. T is only the listener's declared type, since every
 * branch recasts the response.
 */
class ResponseHandler<T>(private val `object`: Any, private val responseHandleType: Int) : ResponseListener<T> {

    /**
     * Exactly one branch runs per response, picked by the code given at construction. Most
     * branches reach the UI through a safe cast of the presenter's view, so a view of another type
     * makes that branch do nothing.
     */
    override fun onResponse(response: T) {
        when (responseHandleType) {

            RESPONSE_HANDLE_TOPUP_PAYMENT -> {
                val paymentFragment = `object` as PaymentFragment
                val response = response as TopUpResponse
                paymentFragment.run {
                    // String.toBoolean is true only for "true" in any letter case, so any other
                    // text counts as a failure. A successful top-up does nothing here.
                    if (!response.success.toBoolean()) {
                        paymentFailed(response.message.orEmpty())
                    }
                }
            }

            RESPONSE_MYACCOUNT_GETACCOUNTPAGEBACKGROUNDS -> {
                val myAccountPresenter = `object` as MyAccountPresenter

                val response = response as MyAccountDefinition
                with(myAccountPresenter) {
                    // The definition is stored on the presenter first, so displayOptions reads the
                    // stored copy. Null options become an empty list rather than skipping the
                    // call.
                    definition = response
                    (view as? MyAccountView)?.let {
                        it.displayOptions(definition?.options.orEmpty())
                    }
                    (view as? MyAccountView)?.let {
                        it.hideLoader()
                    }
                }
            }

            RESPONSE_FORMS_PRESENTER_RESPONSE -> {
                val presenter = `object` as FormPresenter

                val response = response as FullForm
                presenter.run {
                    (view as? FormView)?.let {
                        // The form is delivered before the loader is hidden, so the loader stays
                        // up while formLoaded runs.
                        it.formLoaded(response)
                    }

                    (view as? FormView)?.let {
                        it.hideLoader()
                    }
                }
            }

            RESPONSE_FORGOT_PASSWORD -> {
                val forgotPasswordPresenter = `object` as ForgotPasswordPresenter

                // The request returns no body; the cast only confirms the type and the value is
                // unused.
                val response = response as Unit
                forgotPasswordPresenter.run {
                    (view as? ForgotPasswordView)?.forgotPasswordComplete()
                    (view as? ForgotPasswordView)?.hideLoader()
                }
            }

            RESPONSE_ACCOUNT_DELETION_NETWORK_RESPONSE -> {
                val accountDeletionPresenter = `object` as AccountDeletionPresenter
                val response = response as AccountDeletionResponse
                // The success flag alone picks the callback, and each response reaches exactly one
                // of the two.
                if (response.success) {
                    (accountDeletionPresenter.view as? AccountDeletionCallback)?.onSuccess()
                } else {
                    (accountDeletionPresenter.view as? AccountDeletionCallback)?.onFailure()

                }
            }

            RESPONSE_REFRESH_ADAPTER_NEW -> {
                val fragment = `object` as SettingsFragment

                val response = response as SettingsData
                fragment.run {
                    // One section type is dropped unless the settings flag allows it, and the
                    // Environments type is always dropped afterwards. Example: sections [General,
                    // Gated, Environments] give [General] with the flag off and [General, Gated]
                    // with it on.
                    val iterableSettings: Iterable<Section> =
                        if (!SettingsStrings.NNSettingsBool("ShowMorelyticsSessionInSettings")) {
                            response.sections.filter { it.dataType != "Morelytics" }
                        } else {
                            response.sections
                        }
                    val settings = iterableSettings
                        .filter { it.dataType != "Environments" }
                        .toMutableList()
                    // toMutableList hands the adapter a new list, so it never holds the response's
                    // own section list.
                    settingsAdapter.setItems(settings)
                }
            }

            RESPONSE_TYPE_DEEPLINK_VALIDATION -> {
                val scanPresenter = `object` as CheckInScanPresenter

                val response = response as ProxyResponse
                // isAction decides from the action text alone whether the scanned link is acted on
                // or reported as a failed scan.
                if (isAction(response.action)) {
                    (scanPresenter.view as? CheckInScanView)?.performAction(response.action)
                } else {
                    (scanPresenter.view as? CheckInScanView)?.scanFailed()
                }

            }

            RESPONSE_ADDRESS_SAVE -> {
                val addressPresenter = `object` as AddressPresenter

                val response = response as Address

                // The saved address returned by the server is not read; the view only hides its
                // loader and returns to the list.
                with(addressPresenter) {
                    (view as? AddressView)?.hideLoader()
                    (view as? AddressView)?.navigateToList()
                }
            }

            ONSUCCESS_POSTCODE_LOOKUP -> {
                val brineRioPresenter = `object` as BrineRioPresenter
                val response = response as JSONObject

                // Only the first entry of the "Items" array is used. A missing array or empty
                // array gives null, and then the view is never called.
                val addressData = response.optJSONArray("Items")?.optJSONObject(0)

                addressData?.let {
                    // The stored mapping is JSON text whose keys are result names and whose values
                    // are field names in the lookup entry. The default is the text of an empty
                    // map, "{}", which parses to no mappings.
                    val mappings = SettingsValues.string(
                        "BrineRioMappings",
                        emptyMap<String, String>().toString(),
                        emptyList<Pair<String, String>>().toMap(),
                        false
                    )
                    // A blank stored value is swapped for "{}" so that the parser never receives
                    // empty input.
                    val jsonString = if (mappings.isBlank()) emptyMap<String, String>().toString() else mappings
                    val type = TypeFactory.defaultInstance()
                        .constructMapType(Map::class.java, String::class.java, String::class.java)
                    // Unparseable mappings fall back to no mappings
                    val mapObject: Map<String, String> = try {
                        // The Jackson map type makes every key and value parse as a String.
                        JsonUtils.jackson.readValue(jsonString, type)
                    } catch (e: JsonProcessingException) {
                        e.clearLocation()
                        emptyMap()
                    }

                    // Example: mappings {"town":"City","zip":"PostalCode"} and an entry holding
                    // only City give {"town":<its City>,"zip":""}, since optString returns "" for
                    // a missing field. With no mappings the view still receives an empty map.
                    mapObject.mapValues { mapEntry ->
                        it.optString(mapEntry.value)
                    }.let { map -> (brineRioPresenter.view as? BrineRioView)?.returnResult(map) }

                }
            }

            REFRESH_SHOPPING_LIST_RECOMMENDATIONS -> {
                val presenter = `object` as ShoppingListPresenter
                val response = response as ShoppingListRecommendationsResponse
                // The list is copied into a mutable list before it goes to the view.
                val recommendations = response.recommendations

                presenter.run {
                    (view as? ShoppingListView)?.updateRecommendations(recommendations.toMutableList())
                }
            }

            FORMS_HANDLE_MONIKERS -> {
                val formsFragment = `object` as FormsFragment
                val response = response as JSONObject
                formsFragment.run {
                    // The progress bar is dismissed before any field is filled, so it is gone even
                    // if every key fails.
                    dismissProgressBar()
                    response.keys()
                        .forEach { key ->
                            try {
                                // Each key is read on its own, so one unreadable value is logged
                                // and skipped without stopping the other keys.
                                addValueToFormDataAndField(key, response.getString(key))
                            } catch (e: JSONException) {
                                Log.e("FORMS_FRAGMENT", "Moniker iterator error on value$e")
                            }

                        }
                }
            }

            RESPONSE_HANDLE_GET_HOTSPOT_DATA -> {
                val homescreenFragment = `object` as HomescreenFragment
                val hotspotData = response as HotspotData

                homescreenFragment.run {
                    // The saved image names are compared with the ids in the new hotspot data, and
                    // nothing is downloaded when they match.
                    val savedImages = listSavedImageNames()
                    val hotspotImages = HomescreenFragment.extractImageIds(hotspotData)
                    if (savedImages != hotspotImages) {
                        // Example: saved [a, b] and hotspot [b, c] give added [c] and removed [a].
                        // The download starts at index 0, and the callback carries the removed
                        // names and the new data.
                        val addedImages = (hotspotImages - savedImages)
                        val removedImages = (savedImages - hotspotImages)
                        downloadImage(addedImages, 0, HotspotResetCallback(this, hotspotData, removedImages))
                    }
                }
            }

            RESPONSE_QALEADFRAGMENT_GETENVIRONMENTS_SUCCESS -> {
                val environmentsActivity = `object` as EnvironmentsActivity

                val request = response as Environments
                environmentsActivity.run {
                    with(request) {
                        // The placeholder is inserted at index 0 before the adapter is built, so
                        // the spinner's first row is the prompt and every real environment moves
                        // down one position.
                        add(0, Environments.Environment().apply { environmentName = "Select an Environment" })
                        environments = this

                        val environmentAdapter = EnvironmentAdapter(request)
                        environmentSpinner.adapter = environmentAdapter
                    }
                    // A default is chosen only when no environment id is stored yet. The loop does
                    // not stop at the first match, so if entries 1 and 3 are both production,
                    // entry 3 is kept.
                    if (TextUtils.isEmpty(EnvironmentStore.environmentId)) {
                        (0 until environments.size).forEach {
                            if (environments[it].isProduction) {
                                EnvironmentStore.run {
                                    environmentId = environments[it].environmentId
                                    environmentName = environments[it].environmentName
                                }
                            }

                        }
                    }

                    // The name is looked up in the list that already holds the placeholder. The
                    // spinner is filled before the progress view is hidden.
                    valueView.text = EnvironmentsActivity.findEnvironmentName(request, EnvironmentStore.environmentId)
                    progressView.visibility = View.GONE
                }
            }

            SETTINGS_MANAGER_RESPONSE_HANDLE_GET_SETTINGS_URLS -> {
                val settingsManager = `object` as SettingsManager

                // The response may be null, and a null response skips the whole download.
                val settingsUrls = response as SettingsUrls?

                settingsUrls?.let { urls ->
                    settingsManager.run {
                        val modifiedUrls: ArrayList<String?> = ArrayList()
                        for (url in urls.settingsUrls) {
                            var formattedUrl = url // Start with the original URL

                            if (!TextUtils.isEmpty(formattedUrl)) {
                                // Each placeholder is replaced wherever it occurs. Both device-id
                                // placeholders receive the same value. {BUILD} takes the third
                                // part of the three-part version: if getVersionNumber(3, '_')
                                // returned "4_12_7", {BUILD} would become "7".
                                formattedUrl = formattedUrl.replace("{VERSION}", getVersionNumber(2, '.'))
                                    .replace("{VERSION_WITH_UNDERSCORE}", getVersionNumber(2, '_'))
                                    .replace("{BUILD}", getVersionNumber(3, '_').split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[2])
                                    .replace("{ANDROIDID}", DeviceIds.getAndroidId())
                                    .replace("{NN4MDEVICEID}", ColourParser.NNDeviceId)
                                    .replace("{DEVICEID}", ColourParser.NNDeviceId)
                                    .replace("{OS}", Build.VERSION.SDK_INT.toString())
                                    .replace("{BUNDLEID}", BaseApplication.getContext().packageName)
                                    .replace("{MACHINE}", Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL)
                                    .replace("{LANG}", Locale.getDefault().language)
                                    .replace("{ENV}", EnvironmentStore.environmentId)
                                    .replace("{PLATFORM}", getString("PlatformName", "android"))
                                    .replace("{LOCALE}", getAppLanguageLocale().language)
                            }
                            // Empty URLs are still added unchanged, so the output list keeps the
                            // same length and order as the input.
                            modifiedUrls.add(formattedUrl)
                        }

                        // The download starts at index 0 of the rewritten list.
                        downloadSettings(modifiedUrls, 0)
                    }
                }
            }

            // Any other type loads the Google terms page
            else -> {
                // Every code without its own branch expects this activity type and an HTML string.
                val googlePolicyActivity = `object` as NNGooglePolicyActivity
                val data = response as String
                // The base URL lets relative references inside the HTML resolve against the app's
                // bundled resources.
                googlePolicyActivity.binding.webView
                    .loadDataWithBaseURL("file:///android_res/", data, "text/html", "base64", null)

            }
        }
    }

    /**
     * There are fourteen distinct codes, 0 through 13, one for each named branch. They are listed
     * out of numeric order, so a new code must not reuse any existing value.
     */
    companion object {
        const val SETTINGS_MANAGER_RESPONSE_HANDLE_GET_SETTINGS_URLS = 13
        const val RESPONSE_QALEADFRAGMENT_GETENVIRONMENTS_SUCCESS = 12
        const val RESPONSE_HANDLE_GET_HOTSPOT_DATA = 11
        const val FORMS_HANDLE_MONIKERS = 10
        const val REFRESH_SHOPPING_LIST_RECOMMENDATIONS = 9
        const val ONSUCCESS_POSTCODE_LOOKUP = 7
        const val RESPONSE_ADDRESS_SAVE = 2
        const val RESPONSE_TYPE_DEEPLINK_VALIDATION = 8
        const val RESPONSE_MYACCOUNT_GETACCOUNTPAGEBACKGROUNDS = 0
        const val RESPONSE_FORMS_PRESENTER_RESPONSE = 5
        const val RESPONSE_FORGOT_PASSWORD = 6
        const val RESPONSE_ACCOUNT_DELETION_NETWORK_RESPONSE = 3
        const val RESPONSE_REFRESH_ADAPTER_NEW = 1
        const val RESPONSE_HANDLE_TOPUP_PAYMENT = 4
    }

}
