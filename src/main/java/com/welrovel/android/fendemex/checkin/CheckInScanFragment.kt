package com.welrovel.android.fendemex.checkin

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import app.checkin.CheckInScanPresenter
import app.checkin.CheckInScanView
import app.checkin.EnableLocationAlertAction
import app.checkin.RequestLocationAction
import app.checkin.StoreConfirmationDialog
import app.dispatch.DispatchTask
import app.stores.StoresManager
import app.ui.ContextDrawableHelper.drawable
import app.ui.binding.CheckInBinding
import app.ui.underline
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.stores.model.Store
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import permissions.PermissionCallback
import permissions.PermissionChecker
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Scan and go check-in: scans the store's QR code with the camera, or finds the nearest store by
 * location, then starts scan and go in that store.
 */
class CheckInScanFragment : BaseFragment<CheckInScanView, CheckInScanPresenter>(R.layout.fragment_check_in),
    CheckInScanView, PermissionCallback {

    val presenter = CheckInScanPresenter()

    /** Runs the barcode analysis; made with the view and shut down with it. */
    lateinit var cameraExecutor: ExecutorService

    private var binding: CheckInBinding? = null

    override var showToolbar: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cameraExecutor = Executors.newSingleThreadExecutor()
        binding = CheckInBinding.bind(view).apply {
            title.text = NNSettingsString("CheckInScanTitle")
            subtitle.text = NNSettingsString("CheckInScanSubtitle")
            ctaText.text = NNSettingsString("CheckInLocationCta").underline()
            // Granted, the nearest store is looked up; refused, the user is told how to allow it.
            ctaText.setOnClickListener {
                StoresManager.locationPermissionRequest(
                    RequestLocationAction(this@CheckInScanFragment),
                    EnableLocationAlertAction(this@CheckInScanFragment)
                )
            }
            exitButton.setImageDrawable(context?.drawable(R.drawable.icn_arrow_back))
            exitButton.setOnClickListener { popBackstack() }
        }
        PermissionChecker.requestPermission(Manifest.permission.CAMERA, this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cameraExecutor.shutdown()
        binding = null
    }

    /**
     * Binds the preview and the QR code analysis to the view's lifecycle once the camera provider
     * is ready (DispatchTask mode 4).
     */
    override fun onPermissionsGranted() {
        val binding = binding ?: return
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener(
            DispatchTask(cameraProviderFuture, this, binding, 4),
            ContextCompat.getMainExecutor(requireContext())
        )
    }

    /**
     * Without the camera only the location check-in is left, which stays available.
     */
    override fun onPermissionsDenied() {
        activityInterface?.showAlert(
            header = NNSettingsString("CheckInCameraPermissionDeniedMessage"),
            image = context?.drawable(R.drawable.icn_camera_permission_error),
            buttonText = NNSettingsString("AlertDefaultOKTitle"),
        )
    }

    override fun scanFailed() {
        hideLoader()
        activityInterface?.showAlert(
            header = NNSettingsString("CheckInScanFailedMessage"),
            image = context?.drawable(R.drawable.icn_qr_error),
            buttonText = NNSettingsString("CheckInDismissCta"),
        )
    }

    override fun unableToVerifyStore() {
        activityInterface?.showAlert(
            header = NNSettingsString("CheckInStoreNotVerifiedMessage"),
            image = context?.drawable(R.drawable.icn_stores_location),
            buttonText = NNSettingsString("CheckInDismissCta"),
        )
    }

    override fun presentClosestStore(store: Store) {
        StoreConfirmationDialog(requireContext(), store) { presenter.storeSelected(store) }.show()
    }

    /**
     * The store of a scanned code could not start scan and go.
     */
    @Subscribe
    fun onCheckInFailed(event: CheckInFailedEvent) {
        scanFailed()
    }

    /**
     * Hands each QR code read by the camera to the presenter.
     */
    class BarcodeListener(private val fragment: CheckInScanFragment) : (String) -> Unit {
        override fun invoke(contents: String) {
            fragment.presenter.barcodeScanned(contents)
        }
    }

    /**
     * Posted when the store of a scanned check-in code has no scan and go.
     */
    object CheckInFailedEvent {
        fun postEvent() {
            EventBus.getDefault().post(this)
        }
    }
}
