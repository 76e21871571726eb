/*
 * Home screen module that picks one store and shows its name, address, opening text and action
 * links. retrieveData makes sure StoresManager holds stores, fetching them and running a location
 * check first when needed, then calls loadStoreDetails. That method chooses the customer's
 * favourite store or else the first location-sorted store. It requests the store's opening info
 * and hands the response to ResultCallback together with the chosen store and favourite id.
 * Failures at any step go to onErrorResponse, and bindData fills the views from the collated
 * StoreModuleData.
 */
package com.welrovel.android.homescreen.modules.stores

import android.content.Context
import app.callbacks.ResultCallback
import com.welrovel.android.stores.model.Store
import com.welrovel.android.stores.model.StoreOpenInfo
import com.cyrolor.framework.nnhomescreens.modules.BaseModule
import app.ui.binding.ModuleStoresBinding
import app.ui.gone
import app.ui.layoutInflater
import app.ui.show
import app.ui.showIf
import app.ui.BooleanUtils.then
import listeners.StoreClickListener
import network.requests.GenericRequest
import app.ui.SecurityPrefs
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.apiKey
import app.stores.StoresManager

class StoresModule(
    context: Context,
    dataBaseUrl: String,
    actionCallback: (String?) -> Unit
) : BaseModule<StoresModule.StoreModuleData>(context, dataBaseUrl, actionCallback) {

    private val binding: ModuleStoresBinding by lazy {
        ModuleStoresBinding.inflate(layoutInflater())
    }

    init {
        wrapContentHeight = true
        // Reading binding.root here triggers the lazy inflation, so the views exist from
        // construction onward.
        setLayout(binding.root)
    }

    fun loadStoreDetails() {
        val storesUseCase = StoresManager
        // Location-sorted stores count only when shouldUseLocation is true. With an empty
        // favourite id and location off, no candidate remains, and the error branch below runs.
        val sortedStores = storesUseCase.sortedStores.takeIf { storesUseCase.shouldUseLocation() } ?: listOf()
        val storesList = storesUseCase.stores
        val customersFavouriteStoreId = SecurityPrefs.favouriteStore
        // A saved favourite id that matches no store in the full list falls back to the closest
        // store.
        val firstStore: Store? = if (customersFavouriteStoreId.isNotEmpty()) {
            storesList.firstOrNull { it.storeId == customersFavouriteStoreId }
                ?: sortedStores.firstOrNull()  // First by location
        } else {
            sortedStores.firstOrNull()
        }
        if (firstStore == null) {
            // A missing store goes to the same error handler as a failed request.
            onErrorResponse(IllegalArgumentException("No store to display"))
        } else {
            // This uses the request configured under the StoreDetailsOpenInfo key, with {STORE_ID}
            // replaced by the chosen store's id.
            GenericRequest.init(StoreOpenInfo::class.java)
                .apiKey("StoreDetailsOpenInfo")
                .replacement("{STORE_ID}", firstStore.storeId)
                .listener {
                    // The chosen store and favourite id are captured here, so the response is
                    // paired with the store that was requested.
                    ResultCallback(
                        this, firstStore, customersFavouriteStoreId
                    ).onResponse(it)
                }
                .errorListener(this)
                .go()
        }
    }

    override fun retrieveData() {
        val storesUseCase = StoresManager
        // Stores already held by StoresManager are reused without a new fetch or location check.
        // Only an empty list triggers getStores.
        if (storesUseCase.stores.isNotEmpty()) {
            loadStoreDetails()
        } else {
            storesUseCase.getStores({
                if (storesUseCase.shouldUseLocation()) {
                    // When location is used, the store is picked only inside the checkLocation
                    // callback, after that check has run.
                    storesUseCase.checkLocation {
                        loadStoreDetails()
                    }
                } else {
                    loadStoreDetails()
                }
            }, this::onErrorResponse)
        }
    }

    override fun bindData(moduleData: StoreModuleData): Boolean {

        // Title - Favourite store or closest store.
        val titleKey = moduleData.favourite.then {
            "HomescreenStoresFavouriteTitle"
        } ?: "HomescreenStoresClosestTitle"
        // then yields the favourite key when favourite is true and null otherwise, so the elvis
        // falls back to the closest-store title key.
        binding.moduleStoreTitle.text = titleKey.NNSettingsString()

        // Store name and address.
        binding.moduleStoreName.text = moduleData.store.name
        binding.moduleStoreAddress.text = moduleData.store.formattedAddressFirstLine()

        // Store open info.
        binding.moduleStoreOpeningTimesGroup.showIf { moduleData.openingInfo.openText.isNotEmpty() }
        binding.moduleStoreOpeningLabel.text = "HomescreenStoresOpeningTimesLabel".NNSettingsString()
        // The label and value are set even when the group is hidden because openText is empty.
        binding.moduleStoreOpeningValue.text = moduleData.openingInfo.openText

        // CTAs
        binding.moduleStoreSeeMore.text = "HomescreenStoresSeeMoreCta".NNSettingsString()
        // Is it a favourite?
        binding.moduleStoreHeart.showIf { moduleData.store.storeId == SecurityPrefs.favouriteStore }

        // All three listeners receive the same module data and differ only in the action constant.
        binding.moduleStoreDirection.setOnClickListener(StoreClickListener(this, moduleData, StoreClickListener.DIRECTIONS))
        binding.moduleStoreSeeMore.setOnClickListener(StoreClickListener(this, moduleData, StoreClickListener.ALL_STORES))
        binding.moduleStoreCard.setOnClickListener(StoreClickListener(this, moduleData, StoreClickListener.STORE_DETAILS))

        // Display.
        binding.moduleStoreProgress.gone()
        // The progress indicator is hidden, and the title and card are shown, only after every
        // field has been filled.
        binding.moduleStoreTitle.show()
        binding.moduleStoreCard.show()

        // This always reports a successful bind; no field is validated here.
        return true
    }

    /**
     * Collated data to display in module.
     */
    data class StoreModuleData(
        /**
         * Store details.
         */
        val store: Store,
        /**
         * Is this store a favourite?
         */
        val favourite: Boolean,
        /**
         * Closed/Open and when text
         */
        val openingInfo: StoreOpenInfo
    )

    companion object {
        /** The module shows one store: the first of its candidates. */
        const val DEFAULT_INDEX = 0
    }
}
