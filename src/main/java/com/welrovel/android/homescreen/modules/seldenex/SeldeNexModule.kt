/*
 * Shows the bonus card module, either as the linked card or as a swipeable pager of benefits when
 * no card is linked. retrieveData asks AccountRepository for the card. An onboarded Loaded state
 * becomes CardData.Card, and any other state becomes NotLinked. NotLinked takes its pages from the
 * settings object "HomescreenSeldeNexBenefits", or an empty list if that object is absent. On a
 * failure that is not an HttpStatusException, card details stored in UserCredentialStore are shown
 * as an offline Card, with NotLinked as the fallback. HTTP status errors go to onErrorResponse.
 * bindData applies the title, button text and action carried by each CardData subclass.
 */
package com.welrovel.android.homescreen.modules.seldenex

import android.content.Context

import androidx.viewpager2.widget.ViewPager2

import app.bonus.BonusBenefitAdapter
import app.callbacks.AccountRepository
import app.network.HttpStatusException
import app.settings.SettingsValues.`object`
import app.ui.UserCredentialStore
import app.ui.binding.SeldeNexModuleBinding

import bundling.SettingsStrings.NNSettingsString

import com.welrovel.android.seldenex.model.OnboardingStatus
import com.welrovel.android.homescreen.modules.seldenex.model.BonusBenefit
import com.welrovel.android.homescreen.modules.seldenex.model.BonusBenefits
import com.cyrolor.framework.nnhomescreens.modules.BaseModule

import app.ui.gone
import app.ui.layoutInflater
import app.ui.show

import views.SeldeNexDetails
import views.SeldeNexState

/**
 * The module for the bonus card.
 */
class SeldeNexModule(
    context: Context,
    dataBaseUrl: String,
    actionCallback: (String?) -> Unit
) : BaseModule<SeldeNexModule.CardData>(context, dataBaseUrl, actionCallback) {
    private val binding: SeldeNexModuleBinding by lazy { SeldeNexModuleBinding.inflate(layoutInflater()) }
    /**
     * The adapter is created once through its constructor reference and attached to the pager in
     * init. bindData only replaces its items.
     */
    private val adapter by lazy(::BonusBenefitAdapter)

    init {
        wrapContentHeight = true
        setLayout(binding.root)
        // This keeps the indicator dots in step with swipes, because bindData sets the selection
        // only once per bind.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.indicators.setSelectedPosition(position)
            }
        })
        binding.pager.adapter = adapter
    }

    override fun bindData(moduleData: CardData): Boolean = with(binding) {
        // The listener is replaced on every bind, so a tap always uses the action of the latest
        // data. An empty action makes the tap do nothing.
        cta.setOnClickListener {
            if (moduleData.action.isNotEmpty()) {
                performAction(moduleData.action)
            }
        }
        title.text = moduleData.title
        cta.text = moduleData.cta
        cta.show()
        if (moduleData is CardData.Card) {
            // offline is true only on the failure path that falls back to stored card details.
            seldeNex.seldeNex = if (moduleData.offline) {
                SeldeNexState.OfflineCardState(moduleData.seldeNex)
            } else {
                SeldeNexState.OnlineCardState(moduleData.seldeNex)
            }
            notLinkedContainer.gone()
        } else if (moduleData is CardData.NotLinked) {
            // The card view is cleared so that no earlier card stays visible behind the benefits
            // pager.
            seldeNex.seldeNex = null
            adapter.setItems(moduleData.benefits)
            // The dot count equals the number of benefits. Selecting pager.currentItem keeps the
            // current page on rebind: with 3 benefits on page 1, three dots show and the second is
            // selected.
            indicators.initWithTotalCount(moduleData.benefits.size)
            indicators.setSelectedPosition(pager.currentItem)
            notLinkedContainer.show()
        }
        true
    }

    override fun retrieveData() {
        AccountRepository.getSeldeNex({ seldeNexState ->
            if (seldeNexState is AccountRepository.SeldeNexState.Loaded) {
                // A loaded card counts as linked only when its status is ONBOARDED. Every other
                // status shows the benefits instead.
                if (seldeNexState.seldeNex.onboardingStatus == OnboardingStatus.ONBOARDED) {
                    onResponse(CardData.Card(
                        NNSettingsString(
                            "HomescreenSeldeNexWelcome",
                            mapOf("{NAME}" to UserCredentialStore.loadFirstName())),
                        SeldeNexDetails(seldeNexState.seldeNex))
                    )
                } else {
                    onResponse(
                        CardData.NotLinked(
                            `object`("HomescreenSeldeNexBenefits", "", BonusBenefits::class.java)?.pages ?: emptyList()
                        )
                    )
                }
            } else {
                // Any state other than Loaded also falls back to the benefits list.
                onResponse(CardData.NotLinked(`object`("HomescreenSeldeNexBenefits", "", BonusBenefits::class.java)?.pages ?: emptyList()))
            }
        }) { _, error ->
            if (error !is HttpStatusException) {
                // Without stored details, the not-linked benefits are shown instead.
                UserCredentialStore.loadSeldeNexDetails()?.let {
                    onResponse(
                        CardData.Card(
                            NNSettingsString(
                                "HomescreenSeldeNexWelcome",
                                mapOf("{NAME}" to UserCredentialStore.loadFirstName())),
                            it, true
                        )
                    )
                } ?: onResponse(CardData.NotLinked(`object`("HomescreenSeldeNexBenefits", "", BonusBenefits::class.java)?.pages ?: emptyList()))
            } else {
                // HTTP status errors skip the stored-card fallback and are passed to the base
                // class unchanged.
                onErrorResponse(error)
            }
        }
    }

    /**
     * Card data class
     * @param title the title text
     * @param cta the cta text
     * @param action the action of the module
     */
    sealed class CardData(
        val title: String,
        val cta: String,
        val action: String
    ) {
        /**
         * The card is linked
         * @param title the title text
         * @param seldeNex the bonus card
         * @param offline whether the bonus card is shown while offline
         */
        class Card(
            title: String,
            val seldeNex: SeldeNexDetails,
            val offline: Boolean = false
        ) : CardData(
            title, NNSettingsString("HomescreenSeldeNexCta"), NNSettingsString("HomescreenSeldeNexWithCardAction")
        )

        /**
         * The card is not linked
         * @param benefits the list of benefits
         */
        class NotLinked(val benefits: List<BonusBenefit>) : CardData(
            NNSettingsString("HomescreenSeldeNexNotLinkedTitle"), NNSettingsString("HomescreenSeldeNexNotLinkedButtonTitle"), NNSettingsString("HomescreenSeldeNexNoCardAction")
        )
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
