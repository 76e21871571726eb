/*
 * Screen that asks for camera permission and closes if it is refused. When permission is granted,
 * a DispatchRunnable that is given the ProcessCameraProvider future and this activity runs on the
 * main thread once that future completes. The toolbar title, the instructions and the underlined
 * manual-entry link take their text from NNSettingsString, and clicks on the link go to a
 * DispatchClickListener. ScanResultHandler returns a barcode to the caller with RESULT_OK under
 * the barcode extra. A lazily created single-thread executor is shut down in onDestroy.
 */
package com.welrovel.android.seldenex.scan

import app.ui.binding.BarcodeScanBinding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat

import app.ui.underline
import app.ui.clicks.DispatchClickListener
import app.dispatch.DispatchRunnable

import bundling.SettingsStrings.NNSettingsString

import app.ui.show

import permissions.PermissionCallback
import permissions.PermissionChecker

import com.welrovel.android.R

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BarcodeScanActivity : AppCompatActivity(), PermissionCallback {

    internal val binding by lazy { BarcodeScanBinding.inflate(layoutInflater) }
    /**
     * Shut down in onDestroy. If nothing used the executor earlier, that access creates it only to
     * shut it down.
     */
    internal val executor by lazy(ExecutorFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        setSupportActionBar(binding.toolbar.root)

        supportActionBar?.apply {
            // The built-in title is hidden so that the custom toolbarTitle view carries the text.
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.icn_arrow_back)
            setDisplayHomeAsUpEnabled(true)
        }

        binding.toolbar.toolbarTitle.apply {
            text = NNSettingsString("BarcodeScanningTitle")

            show()
        }

        binding.instructions.text = NNSettingsString("BarcodeScanningInstructions")

        binding.manualEntry.apply {
            text = NNSettingsString("BarcodeScanningManualCta").underline()
            setOnClickListener(DispatchClickListener(this@BarcodeScanActivity, 8))
        }

        // This activity is the callback, so the outcome arrives in onPermissionsGranted or
        // onPermissionsDenied.
        PermissionChecker.requestPermission(android.Manifest.permission.CAMERA, this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The up arrow behaves like the back button.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPermissionsGranted() {
        val listenableFuture = ProcessCameraProvider.getInstance(this)

        // The listener runs on the main thread once the future completes, whether it succeeded or
        // failed.
        listenableFuture.addListener(DispatchRunnable(17, listenableFuture, this), ContextCompat.getMainExecutor(this))
    }

    override fun onPermissionsDenied() {
        // Without camera access the activity closes with no result set, so the caller receives the
        // default canceled result.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        executor.shutdown()
    }

    private object ExecutorFactory : () -> ExecutorService {
        /**
         * A new executor is built on each invoke, and lazy calls this at most once per activity.
         */
        override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor()
    }

    /**
     * Sets RESULT_OK with the scanned string and finishes, so the barcode reaches whichever caller
     * started this activity for a result.
     */
    class ScanResultHandler(val activity: BarcodeScanActivity) : (String) -> Unit {
        override fun invoke(barcode: String) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("barcode", barcode))
            activity.finish()
        }
    }
}
