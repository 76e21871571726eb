/*
 * Hosts the app's main screen: bottom navigation over one nav graph, a toolbar that its presenter
 * configures, loading spinners, alert dialogs, and handlers for deep links and event-bus events.
 * onCreate inflates the binding, attaches the presenter and, on a fresh start, builds the bottom
 * navigation. Its LiveData NavController drives applyViewSettings and the destination listener
 * each time it emits. Deep links from the launch intent and from onNewIntent are routed through
 * DeepLinkNavigator against that controller. Loaders are tracked by tag, so the spinner hides only
 * when every caller has released it, and a timed runnable force-clears them all.
 */
package com.welrovel.android.base

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewOutlineProvider
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.welrovel.android.R
import com.welrovel.android.auth.AuthenticationActivity
import com.welrovel.android.base.model.ViewSettings
import com.cyrolor.framework.nnhomescreens.model.HomescreenModule
import androidx.navigation.NavController
import app.ui.binding.BaseActivityBinding
import app.ui.clicks.DispatchClickListener
import app.ui.MessageDialog
import app.ui.getTopFragment
import app.navigation2.DeepLinkNavigator
import app.navigation2.HomescreenModuleType
import app.navigation2.ICActionManager
import app.navigation2.UnableToRegenerateLoginTokenEvent
import app.inbox.MessageRepository
import app.core.BaseApplication
import app.settings.SettingsValues.`object`
import app.homescreen.HomescreenModuleFactory
import bundling.SettingsStrings.NNSettingsInt
import bundling.SettingsStrings.NNSettingsString
import homescreen.HomescreenAdapter
import homescreen.HomescreenAdapterFactory
import ui.listeners.ActivityNavigationListener
import ui.listeners.BackPressListener
import ui.listeners.ToolbarPresenter
import ui.listeners.ToolbarView
import ui.navigation.setupWithNavController
import app.ui.ContextDrawableHelper.color
import app.ui.ToastUtils.dpToPx
import app.ui.ContextDrawableHelper.drawable
import app.ui.gone
import app.ui.hide
import app.ui.KeyboardUtils.hideKeyboard
import androidx.core.view.isVisible
import app.ui.BooleanUtils.orFalse
import app.ui.NumberUtils.orZero
import app.ui.show
import app.ui.showIf
import app.ui.showToast
import app.ui.BooleanUtils.then
import org.greenrobot.eventbus.Subscribe
import com.cyrolor.framework.nnviews.pagetakeover.model.PageTakeover
import com.google.android.play.core.review.ReviewManagerFactory

class BaseActivity : ICActivity<ToolbarView, ToolbarPresenter>(), ToolbarView,
    HomescreenAdapterFactory {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; any view access
     * before that point also triggers the inflation.
     */
    val baseBinding: BaseActivityBinding by lazy { BaseActivityBinding.inflate(layoutInflater) }
    private val deepLinkNavigator: DeepLinkNavigator by lazy { DeepLinkNavigator(this) }

    /**
     * Stays null until setupBottomNavigation runs, so every navigation call below goes through ?.
     * and silently does nothing before then.
     */
    var currentNavController: LiveData<NavController>? = null
        private set
    /**
     * When false, the toolbar's up arrow is still consumed in onOptionsItemSelected but does not
     * trigger a back press.
     */
    var navigationUpEnabled = true

    private val destinationChangeListener = ActivityNavigationListener(this)
    /**
     * A set, so showing a loader twice with the same tag needs only one hideLoader call with that
     * tag to release it.
     */
    private val loaderTags = mutableSetOf<String>()
    /**
     * One shared instance, so removeCallbacks in hideLoader cancels every timeout posted by
     * earlier showLoader calls at once.
     */
    private val hideSpinnerRunnable = HideSpinnerRunnable(this)

    override fun configureSearchToolBar(searchEnabled: Boolean) {
        // Hides the up arrow while the search layout is shown; searchEnabled is not read here.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        baseBinding.toolbarBinding.searchLayout.show()
    }

    override fun configureToolbar(
        showBackIcon: Boolean,
        showAvatar: Boolean,
        opaqueToolbar: Boolean,
        showSkip: Boolean,
    ) {
        // Undoes configureSearchToolBar, so each screen's toolbar starts without the search
        // layout.
        baseBinding.toolbarBinding.searchLayout.gone()
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)

            if (showBackIcon) {
                setDisplayHomeAsUpEnabled(true)
                // Uses the opaque arrow when opaqueToolbar is true and the normal arrow otherwise.
                val backIcon =
                    opaqueToolbar.then { R.drawable.icn_arrow_back_opaque } ?: R.drawable.icn_arrow_back
                setHomeAsUpIndicator(backIcon)
                baseBinding.toolbarBinding.avatar.gone()
            } else {
                setDisplayHomeAsUpEnabled(false)

                if (showAvatar) {
                    baseBinding.toolbarBinding.avatar.apply {
                        show()
                        refresh()
                        // Seeds the unread dot from the current count; later changes arrive
                        // through the observer set up in onCreate.
                        showNewIndicator(MessageRepository.instance.unreadCount.value.orZero() != 0)
                        setOnClickListener(DispatchClickListener(this@BaseActivity, 7))
                    }
                } else {
                    baseBinding.toolbarBinding.avatar.hide()
                }
            }
        }

        baseBinding.toolbarBinding.skip.apply {
            showIf { showSkip }
            text = NNSettingsString("ToolbarSkipTitle")
            setTextAppearance(R.style.nicTitle500)
            // With a transparent toolbar this leaves the skip button without a background
            // drawable.
            background = opaqueToolbar.then {
                context.drawable(R.drawable.background_opaque_rectangle)
            }
        }
    }

    override fun createHomescreenAdapter(
        definitionKey: String,
        modules: List<HomescreenModule>,
        dataBaseUrl: String,
    ): HomescreenAdapter = HomescreenModuleFactory(
        definitionKey,
        modules,
        dataBaseUrl,
    ) { identifier ->
        identifier?.let { performAction(it) }
    }

    fun applyViewSettings() {
        // A null label turns into the text "null" here, so the lookup key becomes
        // "nullViewSettings"; a destination labelled Home gives "HomeViewSettings".
        val destinationId =
            currentNavController?.value?.currentDestination?.label.toString()

        // Looks up settings stored under the per-destination key, passing the DefaultViewSettings
        // string along with it, and hands the resulting ViewSettings to the presenter.
        val viewSettings = `object`(
            "${destinationId}ViewSettings",
            NNSettingsString("DefaultViewSettings"),
            ViewSettings::class.java,
        )

        presenter.applyViewSettings(viewSettings)
    }

    private fun setupBottomNavigation() {
        baseBinding.baseBottomNav.apply {
            menu.findItem(R.id.card).title = NNSettingsString("NavSeldeNexTitle")
            menu.findItem(R.id.shop).title = NNSettingsString("NavShopTitle")
            // Home is the item selected at start, so the graph opens on that tab.
            menu.findItem(R.id.home).apply {
                title = NNSettingsString("NavHomeTitle")
                selectedItemId = itemId
            }
            menu.findItem(R.id.stores).title = NNSettingsString("NavStoresTitle")
            menu.findItem(R.id.orders).title = NNSettingsString("NavOrdersTitle")

            // Null tint keeps the icons' own colours instead of the selected/unselected tint.
            itemIconTintList = null
        }

        val navGraphResId = R.navigation.nav_graph
        // All five tabs share one graph; each pair ties the graph to the menu item whose tab hosts
        // it.
        val navGraphNavigationKeys = listOf(
            navGraphResId to R.id.card,
            navGraphResId to R.id.shop,
            navGraphResId to R.id.home,
            navGraphResId to R.id.stores,
            navGraphResId to R.id.orders,
        )

        currentNavController = baseBinding.baseBottomNav.setupWithNavController(
            navGraphNavigationKeys,
            supportFragmentManager,
            R.id.base_fragment_container,
        ).apply {
            observe(
                this@BaseActivity,
                Observer {
                    // Runs on each controller change, for example a tab switch, so the toolbar
                    // matches the new tab's destination.
                    applyViewSettings()
                    // Removing before adding keeps exactly one registration when the same
                    // controller is emitted again.
                    it.removeOnDestinationChangedListener(destinationChangeListener)
                    it.addOnDestinationChangedListener(destinationChangeListener)
                }
            )
        }
    }

    override fun isModuleTypeKnown(type: String): Boolean =
        type in HomescreenModuleType.MODULE_TYPES

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are forwarded to the fragments inside the current nav host, since they live in
        // its child fragment manager and would otherwise not receive them.
        supportFragmentManager.primaryNavigationFragment
            ?.childFragmentManager
            ?.fragments
            ?.forEach {
                it.onActivityResult(requestCode, resultCode, data)
            }
    }

    override fun onBackPressed() {
        // The top fragment gets first refusal; returning true from it consumes the back press and
        // skips the view settings refresh.
        val topFragment = supportFragmentManager.getTopFragment() as? BackPressListener
        if (topFragment?.onBackPressed() == true) {
            return
        }
        super.onBackPressed()
        // Called after the pop so the settings match the destination now on top.
        applyViewSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.setContentView(baseBinding.root)
        // The presenter must be attached before any toolbar configuration calls reach this view.
        presenter.onAttach(this)
        setSupportActionBar(baseBinding.toolbarBinding.root)

        MessageRepository.instance.unreadCount.observe(
            this,
            Observer {
                // Only updates the dot while the avatar is on screen; configureToolbar refreshes
                // it when the avatar is shown again.
                if (baseBinding.toolbarBinding.avatar.isShown) {
                    baseBinding.toolbarBinding.avatar.showNewIndicator(it != 0)
                }
            }
        )

        // On recreation the bottom navigation is instead built in onRestoreInstanceState, which
        // runs after onCreate.
        if (savedInstanceState == null) {
            setupBottomNavigation()
        }

        // On a recreated activity currentNavController is still null at this point, so the launch
        // deep link is handled only on a fresh start.
        currentNavController?.let {
            deepLinkNavigator.navigateToDestination(intent, baseBinding.baseBottomNav, it)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see the new one.
        setIntent(intent)
        intent?.let { newIntent ->
            currentNavController?.let {
                deepLinkNavigator.navigateToDestination(newIntent, baseBinding.baseBottomNav, it)
            }
        }
        applyViewSettings()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Always reports the up item as handled, whether or not a back press follows.
            android.R.id.home -> true.also {
                if (navigationUpEnabled) {
                    onBackPressed()
                }
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        setupBottomNavigation()
    }

    /**
     * Returns false when there is no controller or nothing to navigate up to.
     */
    override fun onSupportNavigateUp(): Boolean = currentNavController?.value?.navigateUp().orFalse()

    override fun popBackstack() {
        currentNavController?.value?.popBackStack()
    }

    override fun popBackstack(destinationId: Int, inclusive: Boolean) {
        currentNavController?.value?.popBackStack(destinationId, inclusive)
    }

    override fun setCustomSkipConfiguration(
        customText: String,
        callback: () -> Unit,
        textAppearance: Int?,
    ) {
        baseBinding.toolbarBinding.skip.let { toolbarSkip ->
            toolbarSkip.text = customText
            // Empty text hides the skip button while its listener stays set.
            toolbarSkip.showIf { customText.isNotEmpty() }
            toolbarSkip.setOnClickListener { callback() }
            // Without an appearance the button keeps whatever style configureToolbar last applied.
            textAppearance?.let { appearance ->
                toolbarSkip.setTextAppearance(appearance)
            }
        }
    }

    override fun setTitle(title: String) {
        baseBinding.toolbarBinding.title.let { toolbarTitle ->
            toolbarTitle.showIf { title.isNotEmpty() }
            baseBinding.toolbarBinding.title.text = title
        }
    }

    override fun showAlert(
        header: String?,
        headerAppearance: Int?,
        bigHeader: String?,
        bigHeaderAppearance: Int?,
        image: Drawable?,
        buttonText: String?,
        buttonAction: (() -> Unit)?,
        secondaryButtonText: String?,
        secondaryButtonStyle: MessageDialog.ButtonStyle,
        secondaryButtonAction: (() -> Unit)?,
        cancelable: Boolean,
        cancelAction: (() -> Unit)?,
        closeButtonVisible: Boolean,
        dismissAction: (() -> Unit)?,
    ) {
        // Arguments are passed through in the same order; the dialog is built and shown each call,
        // with no check for one already open.
        MessageDialog(
            this,
            header,
            headerAppearance,
            bigHeader,
            bigHeaderAppearance,
            image,
            buttonText,
            buttonAction,
            secondaryButtonText,
            secondaryButtonStyle,
            secondaryButtonAction,
            cancelable,
            cancelAction,
            closeButtonVisible,
            dismissAction,
        ).show()
    }

    override fun showBottomNav(show: Boolean) {
        baseBinding.baseBottomNav.showIf { show }
    }

    fun showInAppReview() {
        val manager = ReviewManagerFactory.create(this)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                val reviewInfo = request.result
                manager.launchReviewFlow(this, reviewInfo)
            }
        }
    }

    override fun showLoader(tag: String, whiteOverlay: Boolean, fullScreen: Boolean) {
        // The keyboard is dismissed so it does not sit over the spinner.
        hideKeyboard()
        loaderTags.add(tag)
        val spinnerColour = R.color.spinner_overlay

        // Only one spinner is visible at a time; showing one type hides the other.
        when (fullScreen) {
            true -> {
                baseBinding.baseContentSpinner.gone()
                // Skipped when already visible, so the overlay colour from the first call stays
                // until the spinner is hidden.
                baseBinding.baseFullSpinner.takeUnless(View::isVisible)?.apply {
                    val colorRes = whiteOverlay.then {
                        R.color.iceland_white
                    } ?: spinnerColour
                    setBackgroundColor(this@BaseActivity.color(colorRes))
                    show()
                }
            }
            else -> {
                baseBinding.baseFullSpinner.gone()
                baseBinding.baseContentSpinner.takeUnless(View::isVisible)?.apply {
                    val colorRes = whiteOverlay.then {
                        R.color.iceland_white
                    } ?: spinnerColour
                    setBackgroundColor(this@BaseActivity.color(colorRes))
                    show()
                }
            }
        }

        // Each call posts another timeout using the SpinnerDelayTimeOut setting in milliseconds;
        // if a tag is still held when one fires, the runnable clears every loader.
        baseBinding.baseContentSpinner.postDelayed(
            hideSpinnerRunnable,
            NNSettingsInt("SpinnerDelayTimeOut").toLong()
        )
    }

    override fun hideLoader(tag: String) {
        // Removing an unknown tag is a no-op, and the spinners stay up while any other tag
        // remains.
        loaderTags.remove(tag)
        when {
            loaderTags.isEmpty() -> {
                baseBinding.baseContentSpinner.gone()
                baseBinding.baseFullSpinner.gone()
                // Cancels the pending timeouts only when the last tag is released.
                baseBinding.baseContentSpinner.removeCallbacks(hideSpinnerRunnable)
            }
        }
    }

    override fun showLogo(show: Boolean) {
        baseBinding.toolbarBinding.logo.showIf { show }
    }

    override fun showOfflineAlert() {
        // The button routes through performAction with the GOTO_SELDENEX action.
        showAlert(
            bigHeader = NNSettingsString("OfflineModeAlertTitle"),
            header = NNSettingsString("OfflineModeAlertMessage"),
            buttonText = NNSettingsString("OfflineModeAlertButtonTitle"),
            buttonAction = { performAction("GOTO_SELDENEX") },
        )
    }

    fun showSecurityPrompt(context: Context, fragmentActivity: FragmentActivity) {
        // Always opens AuthenticationActivity from this activity; neither parameter is read.
        this.startActivity(Intent(this, AuthenticationActivity::class.java))
    }

    override fun showTabBar(show: Boolean) {
        baseBinding.toolbarTabs.showIf { show }
    }

    override fun toggleToolbarTransparency(makeTransparent: Boolean, showElevation: Boolean) {
        baseBinding.appBar.apply {
            // Elevation is 4dp converted to pixels when showElevation is true and 0 otherwise; the
            // outline provider is cleared in the same case so no shadow is cast.
            elevation = showElevation.then { 4.dpToPx().toFloat() } ?: 0f
            outlineProvider = showElevation.then { ViewOutlineProvider.BACKGROUND }
            val colorRes = makeTransparent.then { android.R.color.transparent }
                ?: android.R.color.white
            setBackgroundColor(context.color(colorRes))
        }

        ConstraintSet().apply {
            clone(baseBinding.root)

            // Transparent mode pins the fragment container to the parent top so content draws
            // under the app bar; otherwise it starts below the app bar.
            if (makeTransparent) {
                connect(
                    R.id.base_fragment_container,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
            } else {
                connect(
                    R.id.base_fragment_container,
                    ConstraintSet.TOP,
                    baseBinding.appBar.id,
                    ConstraintSet.BOTTOM
                )
            }

            // Applying the cloned set replaces the root's constraints, so every other constraint
            // is copied unchanged by the clone step.
            applyTo(baseBinding.root)
        }
    }

    @Subscribe
    fun unableToReGenerateLoginToken(event: UnableToRegenerateLoginTokenEvent) {
        (BaseApplication.getInstance().actionManager as ICActionManager).clearLocalAndRestart()
    }

    /** A takeover page PageTakeoverManager posts opens as one of the app's web pages; once shown it counts as seen. */
    @Subscribe
    fun onPageTakeover(page: PageTakeover) {
        performAction("GOTO_URL::${page.url}::${page.name}")
        page.markAsSeen()
    }

    /**
     * Called by the base class to create the presenter that onCreate attaches.
     */
    override fun createPresenter(): ToolbarPresenter = ToolbarPresenter()

    // Runs when the loader stays visible longer than the configured timeout
    private inner class HideSpinnerRunnable(private val context: Context) : Runnable {
        override fun run() {
            // The runnable belongs to this activity, so context here is always the activity passed
            // in at construction.
            context.showToast(
                message = NNSettingsString("SpinnerTimeOutMessage"),
                isShort = true,
                backgroundColor = context.color(R.color.iceland_flamingo),
            )
            showOfflineAlert()
            // Drops every tag, so later hideLoader calls for those tags find the set already empty
            // and just hide the spinners again.
            loaderTags.clear()
            baseBinding.baseContentSpinner.gone()
            baseBinding.baseFullSpinner.gone()
        }
    }

    companion object
}
