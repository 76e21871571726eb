/*
 * Shows a bonus-card landing screen. fillTopSection asks the presenter for card data, and the
 * presenter answers through view callbacks that fill the top container with a live card, a cached
 * offline card, a no-card prompt, a service or onboarding message, or an expired-cache card. A
 * homescreen child fragment sits below it and is added only on the first view creation. While the
 * view exists the window is flagged secure, and the card view can set the screen brightness
 * through this fragment. onDestroyView clears the flag, resets the brightness and drops the
 * binding.
 */
package com.welrovel.android.seldenex.landing

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SeldeNexBinding
import app.ui.binding.SeldeNexLandingCtasBinding
import app.ui.binding.SeldeNexLandingNoCardBinding
import app.ui.binding.SeldeNexMessageBinding
import app.ui.binding.BonusLandingBinding
import bonuslanding.SeldeNexClickListener
import bonuslanding.SeldeNexLandingPresenter
import bonuslanding.SeldeNexLandingView
import bonuslanding.TermsClickListener
import views.SeldeNexDetails
import views.SeldeNexState
import views.BrightnessListener
import com.google.android.material.button.MaterialButton
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.seldenex.model.Realm2SeldeNex
import com.welrovel.android.forms.model.AttributedSetting
import com.welrovel.android.homescreen.ICHomescreenFragment
import app.settings.SettingsValues
import app.ui.ContextDrawableHelper
import app.ui.gone
import app.ui.layoutInflater
import app.ui.show
import app.ui.make
import logging.AppLogger
import telemetry.Preferences.getBoolean
import telemetry.Preferences.remove
import app.evbedor.RecentTransactionsAdapter
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.NNSettingsUrl

/**
 * Serves both as the presenter's view and as the card view's brightness listener.
 */
open class SeldeNexLandingFragment : BaseFragment<SeldeNexLandingView, SeldeNexLandingPresenter>(), SeldeNexLandingView,
    BrightnessListener {

    /**
     * Bound in onViewCreated and nulled in onDestroyView. Every callback reaches its views through
     * a safe call, so a callback that arrives after teardown changes no layout.
     */
    open var baseLandingBinding: BonusLandingBinding? = null
    /**
     * Only cardDataReceived writes this. The cached and expired-cache paths leave it as it was,
     * and showCard reads it only for the online recent-activity list.
     */
    private var seldeNex: Realm2SeldeNex? = null

    /**
     * Built on first access, which is onAttach, and kept for the fragment's lifetime.
     */
    val presenter by lazy { SeldeNexLandingPresenter() }

    companion object {
        const val INITIAL_FLAG = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays. onDestroyView
        // clears it, so it covers only the life of this view.
        activity?.window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        return inflater.inflate(R.layout.fragment_bonus_landing_base, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // -1f is the window's "no override" value, so any brightness the card view raised goes
        // back to the system setting.
        brightnessChanged(-1f)
        remove("PREF_BRIGHTNESS_TEXT")
        baseLandingBinding = null
    }

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        baseLandingBinding = BonusLandingBinding.bind(view)
        // Clears the top container and starts the download. The result arrives later through one
        // of the view callbacks below.
        fillTopSection()
        // After recreation the child fragment manager restores its fragments by itself, so this
        // check stops a second homescreen fragment being stacked. commitAllowingStateLoss lets the
        // commit run after state is saved, at the risk of losing it.
        if (childFragmentManager.fragments.isEmpty()) {
            childFragmentManager.beginTransaction()
                .add(
                    R.id.bonus_landing_homescreen_container,
                    ICHomescreenFragment.newInstance(
                        "SeldeNexBenefits",
                        NNSettingsUrl("SeldeNexBenefitsURL"),
                        NNSettingsUrl("SeldeNexBenefitsBaseURL")
                    )
                )
                .commitAllowingStateLoss()
        }
    }

    /**
     * Clearing first means a repeated call does not leave an old card layout under the new one.
     */
    open fun fillTopSection() {
        baseLandingBinding?.let { binding ->
            binding.topContainer?.removeAllViews()
        }
        presenter.downloadCardData()
    }

    override fun cardDataReceived(data: Realm2SeldeNex) {
        AppLogger.logger.i( "View bonus card landing")
        // Stored so showCard can hand its transactions to the recent-activity list.
        seldeNex = data
        baseLandingBinding?.let { binding ->
            binding.topContainer?.apply {
                val seldeNexDetails = SeldeNexDetails(data)
                showCard(this, seldeNexDetails, false)
            }
        }
    }

    /**
     * Offline path: there is no fresh Realm2SeldeNex, so only the cached details feed the card.
     */
    override fun useCachedCard(cachedData : SeldeNexDetails) {
        AppLogger.logger.i( "View bonus card landing")
        baseLandingBinding?.let { binding ->
            binding.topContainer?.apply {
                showCard(this, cachedData,true)
            }
        }
    }

    fun showCard(
        layout : FrameLayout,
        details : SeldeNexDetails,
        isCachedCard : Boolean
    ){
        // Inflated unattached and added to the container at the end, so the layout is fully set up
        // before it shows.
        SeldeNexBinding.inflate(layout.layoutInflater(), layout, false).apply {
            // For example, useCachedCard passes true and gets OfflineCardState, while
            // cardDataReceived passes false and gets OnlineCardState. Both wrap the same details.
            val seldeNexState = if (isCachedCard) SeldeNexState.OfflineCardState(details) else SeldeNexState.OnlineCardState(details)
            seldeNex.seldeNex = seldeNexState
            configureTopUpButton(topUpButton, isCachedCard)
            seldeNex.setUpBrightnessListener(this@SeldeNexLandingFragment)
            // Inside this apply, bare seldeNex is the binding's card view, so the qualified name
            // is needed to pass the fragment's Realm2SeldeNex field. When the card is cached,
            // that field is not read below.
            configureRecentActivity(this, this@SeldeNexLandingFragment.seldeNex, isCachedCard)
            layout.addView(root)
        }.also {
            // Runs only after the card has been added to the container.
            hideLoader()
        }

    }

    // The second argument of SeldeNexClickListener selects which action the click performs.
    fun configureTopUpButton(button: MaterialButton, isCachedCard: Boolean) {
        // Cached gives a disabled button with the offline title and exclamation icon, and no click
        // listener. Online gives an enabled button with the top-up title and icon, and action 1.
        // Each card inflates a fresh binding, so no stale listener carries over.
        with(button) {
            isEnabled = !isCachedCard
            if (isCachedCard) {
                text = NNSettingsString("SeldeNexOfflineTopupButtonTitle")
                setIconResource(R.drawable.icn_cta_exclamation)
            } else {
                text = NNSettingsString("SeldeNexTopUp")
                setIconResource(R.drawable.icn_top_up)
                setOnClickListener(SeldeNexClickListener(this@SeldeNexLandingFragment, 1))
            }
        }
    }

    fun configureRecentActivity(
        v: SeldeNexBinding,
        card: Realm2SeldeNex?,
        isCachedCard : Boolean
    ) {
        with(v) {
            recentActivityText.text = NNSettingsString("RecentActivityTitle")
            viewAllText.text = NNSettingsString("RecentActivityViewAllLabelText")
            viewAllText.isEnabled = !isCachedCard
            // The listener is set in both modes. When the card is cached the view is disabled, and
            // a disabled Android view does not deliver clicks.
            viewAllText.setOnClickListener(SeldeNexClickListener(this@SeldeNexLandingFragment, 0))

            // Offline: the offline message replaces the list. The header and "view all" stay
            // visible but are dimmed to 0.2 alpha.
            if (isCachedCard) {
                recentOfflineMessage.apply {
                    title.text = NNSettingsString("SeldeNexOfflineTitle")
                    subtitle.text = NNSettingsString("SeldeNexOfflineSubtitle")
                    offlineBackground.gone()
                    root.show()
                }
                recentActivityRecycler.gone()
                recentActivityText.show()
                viewAllText.show()
                viewAllText.alpha = 0.2f
            } else {
                recentOfflineMessage.root.gone()
                viewAllText.alpha = 1f
                // The count comes from settings. For example, 8 transactions with a setting of 3
                // gives the first 3. A null card or null transactions gives an empty list, which
                // hides the whole section below.
                val transactions = card?.transactions?.take(NNSettingsInt("SeldeNexRecentTransactionsPreviewNo")) ?: emptyList()
                if (transactions.isNotEmpty()) {
                    recentActivityRecycler.apply {
                        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        // Each call adds a decoration to this recycler. This stays at one divider
                        // only because every showCard inflates a new binding.
                        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
                        adapter = RecentTransactionsAdapter(transactions)
                    }
                    recentActivityRecycler.show()
                    recentActivityText.show()
                    viewAllText.show()
                } else {
                    recentActivityText.gone()
                    viewAllText.gone()
                    recentActivityRecycler.gone()
                }
            }
        }
    }

    /**
     * Wires the add and new buttons to click actions 2 and 3.
     */
    fun inflateBonusCtas(binding: SeldeNexLandingCtasBinding) {
        with(binding) {
            addCta.text = NNSettingsString("RegistrationSuccessPositiveCta")
            newCta.text = NNSettingsString("RegistrationSuccessNegativeCta")
            ctaDividerText.text = NNSettingsString("PropositionButtonTitle")
            addCta.setOnClickListener(SeldeNexClickListener(this@SeldeNexLandingFragment, 2))
            newCta.setOnClickListener(SeldeNexClickListener(this@SeldeNexLandingFragment, 3))
        }
    }

    /**
     * Window applies a layout change only when attributes is assigned again, so the edited params
     * are written back. Values from 0 to 1 set the brightness, and -1 restores the default.
     */
    override fun brightnessChanged(screenBrightness: Float) {
        activity?.window?.apply {
            attributes?.let { params ->
                params.screenBrightness = screenBrightness
                attributes = params
            }
        }
    }

    override fun noCard(isCachedCard : Boolean) {
        AppLogger.logger.i( "View bonus card landing - no card")
        baseLandingBinding?.let { binding ->
            binding.topContainer?.apply {
                // Unlike the card paths, this callback clears the container itself before adding
                // its layout.
                removeAllViews()
                SeldeNexLandingNoCardBinding.inflate(binding.topContainer.layoutInflater(), binding.topContainer, false).apply {
                    offlineMessage.offlineBackground.gone()
                    landingTitle.text = NNSettingsString("RegistrationSuccessHasSeldeNexText")
                    // LinkMovementMethod is needed for the clickable spans built by make to react
                    // to taps. If the setting lookup yields null, the terms text is set to null.
                    terms.movementMethod = LinkMovementMethod.getInstance()
                    terms.text = SettingsValues.`object`("SeldeNexTermsAttributedText", "", AttributedSetting::class.java)
                        ?.make(TermsClickListener(this@SeldeNexLandingFragment))
                    // Offline shows the offline message and hides the CTAs. Online hides the
                    // message and wires the CTAs.
                    if(isCachedCard){
                        offlineMessage.apply {
                            title.text = NNSettingsString("SeldeNexOfflineNoCardTitle")
                            subtitle.text = NNSettingsString("SeldeNexOfflineNoCardSubtitle")
                        }
                        offlineMessageContainer.show()
                        ctas.root.gone()
                    }else {
                        offlineMessageContainer.gone()
                        ctas.root.show()
                        inflateBonusCtas(ctas)
                    }
                    binding.topContainer.addView(root)
                    hideLoader()
                }
            }
        }
    }

    /**
     * Adds the message without clearing the container first. also runs on the result of let, so
     * hideLoader is called even when the binding is null.
     */
    override fun cardServiceDown() {
        AppLogger.logger.i( "View bonus card landing - service down")
        baseLandingBinding?.let { binding ->
            binding.topContainer?.apply {
                    SeldeNexMessageBinding.inflate(binding.topContainer.layoutInflater(), binding.topContainer, false).apply {
                        title.text = NNSettingsString("MyCardSeldeNexServiceUnavailableTitle")
                        message.text = NNSettingsString("MyCardSeldeNexServiceUnavailableMessage")
                        // this@apply is the binding (the innermost apply), while addView resolves
                        // to the top container.
                        this@apply.root.let {addView(it)
                    }
                }
            }
        }.also {
            hideLoader()
        }
    }

    /**
     * Builds a card with NoCardState and runs both configure methods as cached with no card. The
     * result is a disabled top-up button and the offline message, with no recent list. Nothing is
     * logged here, and hideLoader runs only when the container exists.
     */
    override fun cardCacheExpired(){
        baseLandingBinding?.let {
                binding ->
            binding.topContainer?.let{ layout ->
                SeldeNexBinding.inflate(layout.layoutInflater(), layout, false).apply {
                    seldeNex.seldeNex = SeldeNexState.NoCardState
                    val topUpButton = topUpButton
                    configureTopUpButton(topUpButton,true)
                    configureRecentActivity(this, null, true)
                    layout.addView(this.root)
                    hideLoader()
                }
            }
        }
    }

    /**
     * Same flow as cardServiceDown, with the onboarding strings.
     */
    override fun cardOnboarding() {
        AppLogger.logger.i( "View bonus card landing - onboarding")
        baseLandingBinding?.let { binding ->
            binding.topContainer?.apply {
                    SeldeNexMessageBinding.inflate(binding.topContainer.layoutInflater(), binding.topContainer, false).apply {
                        title.text = NNSettingsString("MyCardSeldeNexOnboardingTitle")
                        message.text = NNSettingsString("MyCardSeldeNexOnboardingMessage")
                        this@apply.root.let {addView(it)
                        }
                    }
                }

        }.also {
            hideLoader()
        }
    }

    /**
     * Empties the container and shows the created alert. Nothing is added back here, and the
     * loader is not touched.
     */
    override fun cardLinked() {
        baseLandingBinding?.let { binding ->
            binding.topContainer?.apply {
                removeAllViews()
            }
        }
        activityInterface?.apply {
            showAlert(
                bigHeader = NNSettingsString("SeldeNexCreatedTitle"),
                image = context?.let { ContextDrawableHelper.drawable(it, R.drawable.icn_bonus_card_created) },
                buttonText = NNSettingsString("SeldeNexCreatedButton")
            )
        }
    }

    /**
     * The alert has no button text. Navigation home is requested before the loader is hidden.
     */
    override fun onboardingTimedOut() {
        activityInterface?.apply {
            showAlert(
                bigHeader = NNSettingsString("SeldeNexOnboardTimedOutTitle"),
                image = context?.let { ContextDrawableHelper.drawable(it, R.drawable.icn_bonus_card_created) },
            )
        }
        performAction("GOTO_HOME")
        hideLoader()
    }

    override fun onboardingFailed() {
        activityInterface?.apply {
            showAlert(
                bigHeader = NNSettingsString("SeldeNexGenerateFailedMessage"),
                image = context?.let { ContextDrawableHelper.drawable(it, R.drawable.icn_bonus_card_error) }
            )
        }
        // Rebuilds the no-card layout in online mode, so the CTAs are shown again. noCard hides
        // the loader only when the binding exists, and the call below covers the case where it
        // does not.
        noCard(false)
        hideLoader()
    }

    override fun cardSignUpRedirect() {
        // A missing key reads as false, so the redirect happens only after the flag has been
        // stored as true. Otherwise this call does nothing.
        if (getBoolean("seldeNexSignUpCompleted", false)) {
            performAction("GOTO_FENDEMEX")
        }
    }
}
