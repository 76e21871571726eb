/*
 * Runs the in-store scanning screen. It binds the layout, wires up the buttons, tabs and
 * observers, and sends camera frames to a barcode analyzer whose results go to the presenter along
 * with the selected tab. The presenter drives the screen back through the FendeMexView callbacks:
 * alerts, vibration, tab switches and the countdown. presenter.scanningEnabled is the shared flag
 * that most dialogs switch off, and it is switched back on according to whether the camera overlay
 * is shown. Camera setup runs in order: onCreateView makes the executor, startScanning asks for
 * permission, onPermissionsGranted binds preview and analysis to the view lifecycle, and
 * onDestroyView shuts the executor down.
 */
package com.welrovel.android.fendemex.scanning

import app.ui.binding.FendeMexBinding
import shoppinglist.ShoppingListRepository
import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.tabs.TabLayoutMediator
import com.welrovel.android.ICApplication
import com.welrovel.android.R
import com.welrovel.android.account.address.AddressMode
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.fendemex.homedelivery.HomeDeliveryAlertDialog
import app.ui.indicatorUpdater
import app.ui.openSettingsPage
import app.ui.pop
import app.ui.underline
import app.ui.vibrate
import app.ui.vibrateError
import time.TimeSource
import app.navigation2.NavActions
import app.core.BaseApplication
import bundling.SettingsStrings
import app.ui.BooleanUtils
import app.ui.ContextDrawableHelper.drawable
import app.ui.gone
import app.ui.show
import app.ui.showIf
import fendemex.FendeMexManager
import permissions.PermissionCallback
import permissions.PermissionChecker
import ui.listeners.BackPressListener
import app.homedelivery.slots.HomeDeliveryAlertCallback
import app.callbacks.MultiCallback
import telemetry.Preferences
import app.fendemex.scanning.BasketObserver
import com.welrovel.android.fendemex.basket.BasketMode
import app.fendemex.scanning.FendeMexScanningPresenter
import app.fendemex.scanning.FendeMexView
import app.fendemex.scanning.ScanModesAdapter
import app.fendemex.scanning.ScanTabListener
import app.fendemex.scanning.FendeMexScanningFragmentArgs
import app.fendemex.scanning.BarcodeAnalyzer
import app.net.JsonUtils
import app.fendemex.scanning.ShoppingListObserver
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * Serves as the presenter's view. It also receives the camera permission result, the home delivery
 * dialog's yes/no answers and back presses.
 */
class FendeMexScanningFragment : BaseFragment<FendeMexView, FendeMexScanningPresenter>(), BackPressListener,
    FendeMexView, PermissionCallback, HomeDeliveryAlertCallback {

    /**
     * Created in onViewCreated and nulled in onDestroyView, so it is null outside the view's
     * lifetime.
     */
    internal var pagerAdapter: ScanModesAdapter? = null

    /**
     * Navigation arguments; store and seldeNexNumber go to presenter.initialise once the view is
     * built.
     */
    private val viewModel: FendeMexScanningFragmentArgs by navArgs()

    /**
     * Built with the fragment rather than with each view, so it outlives view recreation; it is
     * given the app's connectivity source.
     */
    val presenter: FendeMexScanningPresenter =
        FendeMexScanningPresenter((BaseApplication.getInstance() as ICApplication).networkConnectivity)

    /**
     * Assigned only at the end of onViewCreated and cleared in onDestroyView; late callbacks reach
     * it through ?. or an early return.
     */
    private var binding: FendeMexBinding? = null
    /**
     * At most one timer runs: refreshCountdown cancels the old one before replacing it, and
     * onDestroyView cancels it too.
     */
    private var countdownTimer: ExpiryCountdownTimer? = null
    /**
     * Assigned in onCreateView before any view exists; the barcode analyzer runs on it, and
     * onDestroyView shuts it down.
     */
    internal lateinit var cameraExecutor: ExecutorService

    override fun startScanning() {
        // The answer comes back through this fragment's PermissionCallback methods,
        // onPermissionsGranted or onPermissionsDenied.
        PermissionChecker.requestPermission(Manifest.permission.CAMERA, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagerAdapter = ScanModesAdapter(this)
        // The binding field is still null during this block, which is why resetOverlays takes the
        // local binding as a parameter.
        val b = FendeMexBinding.bind(view)
        b.apply {
            // reset keep on checkbox
            keepOnSetting.keepOnSwitch.isChecked = false
            // The screen starts on the tap-to-start overlay with scanning off; the camera starts
            // only when the overlay icon or text is tapped.
            resetOverlays(b)
            close.setOnClickListener { showCloseFendeMexPrompt() }
            proceed.setOnClickListener { proceedToTillAlert() }
            tutorial.setOnClickListener {
                findNavController().navigate(NavActions.onboardingAction("fendeMexTutorial.json"))
            }
            manual.setOnClickListener {
                // Scanning stays off while the manual entry dialog is shown. The dialog gets the
                // same delivery-tab flag that camera scans pass to the presenter.
                presenter.scanningEnabled = false
                FendeMexManualBarcodeFragment.newInstance(isDeliveryTabSelected()).show(childFragmentManager, null)
            }
            initialOverlay.overlayTapIcon.setOnClickListener { startScanning() }
            initialOverlay.overlayText.setOnClickListener { startScanning() }
            keepOnSetting.keepOnSwitch.setOnCheckedChangeListener { _, _ -> }
            initialOverlay.overlayText.text = SettingsStrings.NNSettingsString("FendeMexInitialOverlayText")
            keepOnSetting.keepOnText.text = SettingsStrings.NNSettingsString("FendeMexKeepScannerOn")
            manual.text = SettingsStrings.NNSettingsString("FendeMexManualCta").underline()
            tabs.indicatorUpdater()
            pager.adapter = pagerAdapter
            // Each tab gets its page's title, and a tag saying whether it is the remove page.
            TabLayoutMediator(tabs, pager, true, MultiCallback(this@FendeMexScanningFragment, 0)).attach()
            // With swiping disabled, pages change only through tab selection or setCurrentItem
            // calls such as switchToBasketTab.
            pager.isUserInputEnabled = false
            tabs.addOnTabSelectedListener(ScanTabListener(this))
            // Both observers are bound to viewLifecycleOwner, so they stop with the view and never
            // fire after binding is cleared.
            ShoppingListRepository.instance.shoppingList.observe(
                viewLifecycleOwner,
                ShoppingListObserver(this@FendeMexScanningFragment, this),
            )
            FendeMexManager.products.observe(
                viewLifecycleOwner,
                BasketObserver(this@FendeMexScanningFragment, this),
            )
        }
        binding = b
        // Runs after binding is assigned, so view callbacks made during initialisation can reach
        // the views.
        presenter.initialise(viewModel.store, viewModel.seldeNexNumber)
        (BaseApplication.getInstance() as ICApplication)
            .networkConnectivity.observe(viewLifecycleOwner) { connected ->
                updateProceedButton()
                presenter.connectivityChange(connected)
            }
    }

    override var showToolbar: Boolean = false

    /**
     * Passes each decoded barcode from BarcodeAnalyzer to the presenter, together with whether the
     * delivery tab is selected at that moment.
     */
    class BarcodeScanHandler(private val fragment: FendeMexScanningFragment) : (String) -> Unit {
        override fun invoke(p1: String) {
            fragment.presenter.barcodeScanned(p1, fragment.isDeliveryTabSelected())
        }
    }

    /**
     * Gets the current page index and asks the adapter for that page's item id. The result is true
     * only when that id is 2L. With no view or adapter, the expression becomes null == 2L, which
     * is false.
     */
    fun isDeliveryTabSelected(): Boolean {
        return binding?.pager?.currentItem?.let { pagerAdapter?.getItem(it) } == 2L
    }

    /**
     * Returns the screen to its state before the camera: tap overlay shown; preview, manual link
     * and keep-on toggle hidden; scanning off.
     */
    fun resetOverlays(b: FendeMexBinding) {
        presenter.scanningEnabled = false
        b.initialOverlay.root.show()
        b.overlay.gone()
        b.manual.gone()
        b.keepOnSetting.root.gone()
    }

    override fun onResume() {
        super.onResume()
        val lastTimeBackground = Preferences.getLong("BACKGROUND_TIMESTAMP", 0L)
        val reloginInterval = SettingsStrings.NNSettingsInt("ReloginExpiryTime")
        if (System.currentTimeMillis() - lastTimeBackground > reloginInterval) {
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer keeps its own reference to the binding, so it is cancelled here; otherwise it
        // would keep writing to the destroyed view.
        countdownTimer?.cancel()
        pagerAdapter = null
        binding = null
        // The executor is not reused; onCreateView creates a new one if the view is created again.
        cameraExecutor.shutdown()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter is attached for the fragment's whole attachment, which is longer than the
        // view's life, so its calls may arrive while binding is null.
        presenter.onAttach(this)
    }

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun onBackPressed(): Boolean {
        // Back is always consumed; what closing means is left to the presenter.
        presenter.closeSelected()
        return true
    }

    override fun switchToBasketTab() {
        // Jumps to page 0 with no animation.
        binding?.pager?.setCurrentItem(0, false)
    }

    override fun failedLoadingTransaction(message: String) {
        activityInterface?.showAlert(
            message,
            image = context?.drawable(R.drawable.icn_qr_error),
            buttonText = SettingsStrings.NNSettingsString("CheckInDismissCta"),
            closeButtonVisible = false,
        ) {
            // Dismissing the alert pops the back stack up to and including the scanner
            // destination.
            popBackstack(R.id.scan_and_go_scanner, true)
        }
    }

    override fun itemScanned() {
        context?.vibrate()
    }

    /**
     * Shows page 0 and flashes a HUD message. It fades from 0 to 1 and back to 0, each half taking
     * HudAnimationTime ms, then hides. For example, 300 gives 600 ms in total.
     */
    override fun itemRemoved() {
        val b = binding ?: return
        b.pager.setCurrentItem(0, false)
        b.hud.apply {
            clearAnimation()
            alpha = 0f
            text = SettingsStrings.NNSettingsString("FendeMexItemRemovedHud")
            show()
            val time = SettingsStrings.NNSettingsLong("HudAnimationTime")
            ViewCompat.animate(this).alpha(1f).setDuration(time).withEndAction {
                animate().alpha(0f).setDuration(time).withEndAction {
                    b.hud.gone()
                }.start()
            }.start()
        }
    }

    override fun barcodeError(barcode: String?, message: String) {
        activityInterface?.showAlert(
            message,
            bigHeader = barcode,
            image = context?.drawable(R.drawable.icn_barcode_error),
            buttonText = SettingsStrings.NNSettingsString("FendeMexProductScanFailedPrimaryButtonText"),
            closeButtonVisible = false,
        )
        context?.vibrateError()
    }

    override fun deleteItemError() {
        activityInterface?.showAlert(
            SettingsStrings.NNSettingsString("FendeMexScanErrorMessage"),
            image = context?.drawable(R.drawable.icn_barcode_error),
            buttonText = SettingsStrings.NNSettingsString("AlertDefaultOKTitle"),
            closeButtonVisible = false,
        )
        context?.vibrateError()
    }

    override fun proceedToTillAlert() {
        // Scanning stays off while this alert is up, and its button leads to homeDeliveryAlert.
        // optionalAlertShown is stored as soon as the alert is shown, not when it is dismissed.
        presenter.scanningEnabled = false
        activityInterface?.showAlert(
            SettingsStrings.NNSettingsString("ProceedToTillMessage"),
            image = context?.drawable(R.drawable.icn_proceed_to_till),
            buttonText = SettingsStrings.NNSettingsString("ProceedToTillPrimaryButtonText"),
            closeButtonVisible = false,
        ) { homeDeliveryAlert() }
        Preferences.putBoolean("optionalAlertShown", true)
    }

    override fun homeDeliveryAlert() {
        // && binds tighter than ||. The basket opens when neither delivery is mandatory nor slot
        // selection is on, or when a delivery option is already saved. Otherwise the dialog asks,
        // and its answer goes to onYesSelected or onNoSelected. Example: mandatory with nothing
        // saved shows the dialog.
        if (!FendeMexManager.homeDeliveryMandatory && !FendeMexManager.slotSelectionEnabled ||
            Preferences.contains("selectedDeliveryOption")
        ) {
            // Scanning resumes only if the camera overlay is actually showing; the basket opens for review before the till.
            presenter.scanningEnabled = isScannerOn()
            findNavController().navigate(NavActions.fendeMexBasketAction(BasketMode.REVIEW))
        } else {
            presenter.scanningEnabled = false
            HomeDeliveryAlertDialog().show(childFragmentManager, "")
        }
    }

    override fun countdownCompleteAlert() {
        context?.vibrate()
        activityInterface?.showAlert(
            SettingsStrings.NNSettingsString("CountdownCompleteMessage"),
            image = context?.drawable(R.drawable.icn_countdown_alert),
            buttonText = SettingsStrings.NNSettingsString("CountdownCompletePrimaryButtonText"),
            closeButtonVisible = false,
        )
    }

    override fun countdownWarningAlert(warningTime: String) {
        context?.vibrate()
        // The single map entry fills the {WARNING_TIME} placeholder in the warning message.
        mapOf(Pair("{WARNING_TIME}", warningTime)).let { warning ->
            activityInterface?.showAlert(
                SettingsStrings.NNSettingsString("CountdownWarningMessage", warning),
                image = context?.drawable(R.drawable.icn_countdown_alert),
                buttonText = SettingsStrings.NNSettingsString("CountdownWarningPrimaryButtonText"),
                closeButtonVisible = false,
            )
        }
        // onTick checks this preference every second, so the warning alert appears only while it
        // is unset.
        Preferences.putBoolean("countdown_warning_shown", true)
    }

    override fun exitFendeMex() {
        findNavController().pop(R.id.scan_and_go_landing, R.id.scan_and_go_check_in, R.id.scan_and_go_scanner)
    }

    override fun resetOrTurnOffScanner() {
        // Sets scanning on, then, unless keepScannerOn is set, resetOverlays switches it off
        // again. With keep-on, scanning continues with the camera views; without it, the screen
        // goes back to the tap overlay with scanning off.
        presenter.scanningEnabled = true
        if (!presenter.keepScannerOn) {
            binding?.let { resetOverlays(it) }
        }
    }

    override fun showCloseFendeMexPrompt() {
        // The alert cannot be cancelled, so the user must choose. Staying resumes scanning only if
        // the camera preview is actually shown.
        presenter.scanningEnabled = false
        activityInterface?.showAlert(
            SettingsStrings.NNSettingsString("FendeMexCloseAlertMessage"),
            image = context?.drawable(R.drawable.icn_scan_error),
            buttonText = SettingsStrings.NNSettingsString("FendeMexCloseAlertPrimaryButtonText"),
            buttonAction = {
                exitFendeMex()
            },
            secondaryButtonText = SettingsStrings.NNSettingsString("FendeMexCloseAlertSecondaryButtonText"),
            secondaryButtonAction = {
                presenter.scanningEnabled = isScannerOn()
            },
            cancelable = false,
        )
    }

    override fun refreshCountdown() {
        binding?.apply {
            // Without a booked slot, the countdown is hidden and any running timer is left as it
            // is.
            val bookedDeliverySlot = FendeMexManager.data.bookedDeliverySlot
            if (bookedDeliverySlot != null) {
                countdown.show()
                val expiryInterval = TimeUnit.MINUTES.toMillis(FendeMexManager.slotCountdownExpiry.toLong())
                val warningInterval = TimeUnit.MINUTES.toMillis(FendeMexManager.slotCountdownWarning.toLong())
                // time left until the slot reservation expires or the slot closes, whichever comes first
                val timeLeft = min(
                    FendeMexManager.data.slotBookedTime + expiryInterval,
                    bookedDeliverySlot.getCloseTime() ?: Long.MAX_VALUE,
                ) - TimeSource.now.time
                // Example: booked at 0 with a 15 min expiry (900000) and a slot close time of
                // 600000, at 300000 now, gives 300000 ms left. A null close time counts as
                // Long.MAX_VALUE, so only the expiry applies. If timeLeft is zero or less,
                // CountDownTimer.start calls onFinish at once.
                countdownTimer?.cancel()
                countdownTimer = ExpiryCountdownTimer(
                    timeLeft,
                    this@FendeMexScanningFragment,
                    this,
                    warningInterval,
                    expiryInterval,
                    TimeUnit.SECONDS.toMillis(1L),
                )
                countdownTimer?.start() ?: countdown.gone()
            } else {
                countdown.gone()
            }
        }
    }

    /**
     * Leaves the removal page by going back to page 0.
     */
    fun cancelDeletion() {
        binding?.pager?.setCurrentItem(0, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Created before the view is inflated, so onDestroyView always finds it initialised.
        cameraExecutor = Executors.newSingleThreadExecutor()
        return inflater.inflate(R.layout.fragment_scan_and_go, container, false)
    }

    /**
     * Ticks every `tick` ms, from endMillis down to zero. The warning and expiry intervals are in
     * ms, the same units as millisUntilFinished.
     */
    class ExpiryCountdownTimer(
        endMillis: Long,
        private val fragment: FendeMexScanningFragment,
        private val binding: FendeMexBinding,
        private val warningMillis: Long,
        private val expiryMillis: Long,
        tick: Long,
    ) : CountDownTimer(endMillis, tick) {

        override fun onTick(millisUntilFinished: Long) {
            // Example: 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, formatted by
            // time_format and put into {TIME}.
            val text = fragment.getString(
                R.string.time_format,
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60,
            )
            binding.countdown.text = SettingsStrings.NNSettingsString("CountdownExpiryText", mapOf("{TIME}" to text))
            // warning period reached
            if (millisUntilFinished <= warningMillis && warningMillis <= expiryMillis) {
                binding.countdown.setTextAppearance(R.style.nicTimer700)
                if (!Preferences.getBoolean("countdown_warning_shown", false)) {
                    fragment.countdownWarningAlert(FendeMexManager.slotCountdownWarning.toString())
                }
            }
        }

        override fun onFinish() {
            // When time runs out, the alert is shown, then home delivery is deleted, then the text
            // is fixed at the finished message.
            fragment.countdownCompleteAlert()
            FendeMexManager.deleteHomeDelivery()
            binding.countdown.setTextAppearance(R.style.nicTimer700)
            binding.countdown.text = SettingsStrings.NNSettingsString("CountdownFinishedText")
        }
    }

    override fun onYesSelected() {
        // Without slot selection, Yes does nothing here.
        if (FendeMexManager.slotSelectionEnabled) {
            findNavController().navigate(NavActions.actionAddress(AddressMode.FENDEMEX))
        }
    }

    override fun onNoSelected() {
        // No leaves the scanner and goes home only when delivery is mandatory. Otherwise it
        // returns without touching the scanning flag, which homeDeliveryAlert had set to false.
        if (FendeMexManager.homeDeliveryMandatory) {
            findNavController().popBackStack(R.id.scan_and_go_scanner, true)
            performAction("GOTO_HOME")
        }
    }

    override fun isScannerOn(): Boolean {
        // isShown needs the preview and all its ancestors to be visible. A null binding passes
        // null to orFalse.
        return BooleanUtils.orFalse(binding?.overlay?.isShown)
    }

    /**
     * Enabled follows connectivity, and the button shows only when the basket has products and the
     * fragment is added. Example: connected with a balance of 12.50, {AMOUNT} becomes 12.50 inside
     * CurrencyPrefix, and that fills {TOTAL_PRICE}. Offline or with no transaction, the inactive
     * text is used.
     */
    internal fun updateProceedButton() {
        val binding = binding ?: return
        val button = binding.proceed ?: return
        val products = FendeMexManager.products.value ?: emptyList()
        val connected = (BaseApplication.getInstance() as ICApplication).networkConnectivity.isConnected()
        button.isEnabled = connected
        button.showIf { products.isNotEmpty() && this.isAdded }
        val transaction = FendeMexManager.transaction.value
        button.text = if (connected && transaction != null) {
            SettingsStrings.NNSettingsString(
                "FendeMexProceedCtaFormat",
                mapOf(
                    "{TOTAL_PRICE}" to SettingsStrings.NNSettingsString(
                        "CurrencyPrefix",
                        mapOf("{AMOUNT}" to transaction.balance),
                    ),
                ),
            )
        } else {
            SettingsStrings.NNSettingsString("FendeMexProceedCtaInactive")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 4835 is the request code that onPermissionsDenied passes to openSettingsPage, so coming
        // back from settings checks the camera permission again.
        if (requestCode == 4835) {
            if (PermissionChecker.checkGrantedPermission(Manifest.permission.CAMERA)) {
                this.onPermissionsGranted()
            } else {
                this.onPermissionsDenied()
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The barcode formats the scanner reads, from the JSON int list in settings; empty when the
     * setting is missing or unreadable, which leaves the scanner's default formats.
     */
    private fun allowedBarcodeFormats(): List<Int> = try {
        JsonUtils.jackson.readValue(
            SettingsStrings.NNSettingsString("FendeMexProductScannerAllowedBarcodeFormats"),
            JsonUtils.jackson.typeFactory.constructCollectionType(List::class.java, Int::class.javaObjectType)
        )
    } catch (e: Exception) {
        emptyList()
    }

    fun showScannerViews() {
        // The reverse of resetOverlays: scanning on, tap overlay hidden, camera preview, manual
        // link and keep-on toggle shown.
        presenter.scanningEnabled = true
        binding?.initialOverlay?.root?.gone()
        binding?.overlay?.show()
        binding?.manual?.show()
        binding?.keepOnSetting?.root?.show()
    }

    override fun onPermissionsDenied() {
        // The alert cannot be cancelled. One button opens app settings, with the result handled in
        // onActivityResult; the other pops the scanner off the back stack.
        activityInterface?.showAlert(
            SettingsStrings.NNSettingsString("FendeMexCameraPermissionDeniedMessage"),
            image = context?.drawable(R.drawable.icn_camera_permission_error),
            buttonText = SettingsStrings.NNSettingsString("FendeMexCameraPermissionDeniedPrimaryButtonText"),
            buttonAction = {
                activity?.openSettingsPage(4835)
            },
            secondaryButtonText = SettingsStrings.NNSettingsString("FendeMexCameraPermissionDeniedSecondaryButtonText"),
            secondaryButtonAction = {
                popBackstack(R.id.scan_and_go_scanner, true)
            },
            cancelable = false,
        )
    }

    override fun onPermissionsGranted() {
        val b = binding ?: return
        // The overlay swap is posted to the root view's queue, while the camera provider is set up
        // by a separate main-executor listener.
        b.root.post {
            showScannerViews()
        }
        // Used to bind the lifecycle of cameras to the lifecycle owner
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            {
                // The listener runs only after the future completes, so get() returns without
                // waiting.
                val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()
                val preview = Preview.Builder().build().also { preview ->
                    preview.setSurfaceProvider(b.overlay.surfaceProvider)
                }
                // Select back camera as a default
                val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

                // STRATEGY_KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy
                // instead of queueing them.
                val imageAnalyzer = ImageAnalysis.Builder()
                    .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build().also {
                        // The allowed formats are read from settings again on each grant, and an
                        // empty list is passed when they cannot be parsed.
                        it.setAnalyzer(
                            cameraExecutor,
                            BarcodeAnalyzer(allowedBarcodeFormats(), BarcodeScanHandler(this@FendeMexScanningFragment)),
                        )
                    }

                try {
                    // Unbind use cases before rebinding
                    cameraProvider.unbindAll()

                    // Bind use cases to camera
                    cameraProvider.bindToLifecycle(
                        viewLifecycleOwner,
                        cameraSelector,
                        preview,
                        imageAnalyzer,
                    )
                } catch (exc: Exception) {
                    // If binding fails, the screen goes back to the tap overlay with an error
                    // vibration, so tapping again retries the whole permission and bind sequence.
                    binding?.let { resetOverlays(it) }
                    context?.vibrateError()
                }
            },
            ContextCompat.getMainExecutor(requireContext()),
        )
        if (!isAdded) return
    }

    companion object {
        /**
         * Page index of the basket, the page that switchToBasketTab, itemRemoved and
         * cancelDeletion select using the literal 0.
         */
        const val BASKET_TAB_POSITION = 0
    }
}
