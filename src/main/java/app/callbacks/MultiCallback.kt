package app.callbacks

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.IntentSender
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputContentInfo

import androidx.activity.result.ActivityResultCallback
import androidx.arch.core.util.Function
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.util.Preconditions
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.sqlite.db.SupportSQLiteDatabase

import banners.BannerManager

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.util.concurrent.ListenableFuture
import com.welrovel.android.R
import com.welrovel.android.account.MyAccountFragment
import com.welrovel.android.account.SettingsFragment
import com.welrovel.android.seldenex.addcard.AddSeldeNexFragment
import com.welrovel.android.push.InboxFragment
import com.welrovel.android.registration.RegistrationFragment
import com.welrovel.android.fendemex.scanning.FendeMexScanningFragment
import com.cyrolor.framework.nnhomescreens.HomescreenFragment
import com.cyrolor.framework.nnviews.activity.NNGooglePolicyActivity

import extensions.pop
import extensions.vibrate

import inbox.InboxManager

import java.util.Arrays
import java.util.Collections

import login.LoginPresenter

import network.ErrorListener

import app.dispatch.c1_2
import app.dispatch.f0_2
import app.dispatch.j1_2

import requests.RequestPresenter

import scan.ScanPresenter

import scanner.ScanResult

import settings.NNSettingsBool
import settings.NNSettingsString

import ui.showKeyboard
import ui.toast

import versioncheck.VersionCheckListener

import w.p0_2

import x.h0_2
import x.m0_2
import x.u1_2

/**
 * A single adapter for many listener interfaces. `type` picks the branch where an interface has
 * several uses, and `target` is cast to whatever that branch expects, so a mismatched pair fails
 * with ClassCastException on the first callback.
 */
class MultiCallback(val target: Any?, val type: Int) : ErrorListener, CallbackToFutureAdapter.Resolver<Any?>,
    q.y_2.e_2.a_2, Function<Any?, Any?>, androidx.camera.core.h_2.h_3.b_2, androidx.camera.core.n_2.e_2,
    InputConnectionCompat.OnCommitContentListener, AccessibilityViewCommand,
    AccessibilityManagerCompat.TouchExplorationStateChangeListener, ActivityResultCallback<Any?>, OnFailureListener,
    TabLayoutMediator.TabConfigurationStrategy, OnCompleteListener<Any?>, Observer<Any?> {

    /**
     * Types 0–8 each have their own branch; any other value treats the target as
     * NNGooglePolicyActivity.
     */
    override fun onErrorResponse(it: Throwable?) {
        when (type) {
            0 -> {
                target as MyAccountPresenter
                val view = target.getView()
                // The presenter's view may be null when the error arrives, so every view call is
                // guarded.
                if (view != null) {
                    view.popBackstack(R.id.my_account, true)
                }
                // The view is read again rather than reused, and each read is checked separately.
                val view1 = target.getView()
                if (view1 != null) {
                    view1.hideLoader()
                }
            }
            1 -> {
                target as SettingsFragment
                toast(NNSettingsString("SettingsPageError"))
                NavHostFragment.findNavController(target).popBackStack()
            }
            2 -> {
                target as RequestPresenter
                val view2 = target.getView()
                if (view2 != null) {
                    view2.onFailure()
                }
            }
            3 -> {
                target as LoginPresenter
                val view3 = target.getView()
                if (view3 != null) {
                    view3.popBackstack(R.id.login, true)
                }
                val view4 = target.getView()
                if (view4 != null) {
                    view4.hideLoader()
                }
            }
            4 -> {
                target as RegistrationFragment
                NavHostFragment.findNavController(target).popBackStack()
            }
            5 -> {
                target as ScanPresenter
                val view5 = target.getView()
                if (view5 != null) {
                    view5.scanFailed()
                }
            }
            6 -> {
                target as HomescreenFragment
                target.r()
            }
            7 -> {
                (target as BannerManager.BannerDownloadListener?)?.onBannerDownloadErrorResponse(it)
            }
            8 -> {
                (target as VersionCheckListener?)?.onVersionCheckErrorResponse(it)
                // Logged after the listener is notified, so logging never delays the listener.
                Log.e("VersionCheck", "Error getting version details", it)
            }
            else -> {
                target as NNGooglePolicyActivity
                it?.message
                // 0 is Activity.RESULT_CANCELED
                target.setResult(0)
                // The result is set before finish() so the caller receives it.
                target.finish()
            }
        }
    }

    /**
     * The returned string labels the future for debugging. Types without a branch, such as 2, 5, 8
     * and 9, fall into the last case.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (type) {
            0 -> {
                target as q.m_2
                target.c_3.execute(q.f_2(1, target, completer))
                return "updateSessionConfigAsync"
            }
            1 -> {
                target as q.y_2.a_2
                val focusMeteringControl = target.a.getFocusMeteringControl()
                // An inactive camera fails the completer right away, but onAePrecaptureStarted
                // below still runs on both paths.
                if (!focusMeteringControl.b) {
                    if (completer != null) {
                        completer.setException(w.j_2("Camera is not active."))
                    }
                } else {
                    val builder = h0_2.a_2()
                    builder.setTemplateType(focusMeteringControl.c)
                    builder.setUseRepeatingSurface(true)
                    p.a_2.a_3().apply {
                        // 1 is CONTROL_AE_PRECAPTURE_TRIGGER_START.
                        setCaptureRequestOption(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER, 1)
                        builder.addImplementationOptions(this.build())
                    }
                    // The completer is finished by this capture callback, not by this method.
                    builder.addCameraCaptureCallback(c1_2(completer))
                    (focusMeteringControl.a.f as q.t_2.c).onCameraControlCaptureRequests(
                        Collections.singletonList(builder.build())
                    )
                }
                target.b.onAePrecaptureStarted()
                return "AePreCapture"
            }
            3 -> {
                target as q.y_2.e_2
                target.a = completer
                return "waitFor3AResult"
            }
            4 -> {
                target as q.y_2.f_2
                target.a.getTorchControl().a(completer, true)
                return "TorchOn"
            }
            6 -> {
                target as u.s_2
                target.d = completer
                return "WaitForRepeatingRequestStart[$target]"
            }
            7 -> {
                target as w.x_2
                // The completer is stored under the target's lock so the close path, if it takes
                // the same lock, sees it.
                synchronized(target.h) {
                    target.k = completer
                }
                return "CaptureProcessorPipeline-close"
            }
            10 -> {
                target as androidx.camera.core.n_2
                synchronized(target.a) {
                    target.k = completer
                }
                return "ProcessingImageReader-close"
            }
            11 -> {
                target as m0_2
                synchronized(target.a) {
                    target.d = completer
                }
                return "DeferrableSurface-termination($target)"
            }
            12 -> {
                target as ListenableFuture<*>
                a0.e_2.a(false, target, a0.e_2.a, completer, z.a_2.directExecutor())
                return "nonCancellationPropagating[$target]"
            }
            13 -> {
                target as b0.n_2
                synchronized(target.b) {
                    target.i = completer
                }
                return "YuvToJpegProcessor-close"
            }
            else -> {
                target as androidx.camera.view.e_2
                target.k.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
        }
    }

    // Converged once AF, AE and AWB have each settled (or report no usable state).
    override fun b(totalCaptureResult: TotalCaptureResult?): Boolean {
        // A null capture result counts as not converged.
        target as q.y_2.c
        var converged = false
        if (totalCaptureResult != null) {
            val captureResult = q.e_2(totalCaptureResult)
            val afReady = captureResult.getAfMode() == x.k_2.OFF || captureResult.getAfMode() == x.k_2.UNKNOWN || captureResult.getAfState() == x.l_2.PASSIVE_FOCUSED || captureResult.getAfState() == x.l_2.PASSIVE_NOT_FOCUSED || captureResult.getAfState() == x.l_2.LOCKED_FOCUSED || captureResult.getAfState() == x.l_2.LOCKED_NOT_FOCUSED
            val aeReady = captureResult.getAeState() == x.j_2.CONVERGED || captureResult.getAeState() == x.j_2.FLASH_REQUIRED || captureResult.getAeState() == x.j_2.UNKNOWN
            val awbReady = captureResult.getAwbState() == x.m_2.CONVERGED || captureResult.getAwbState() == x.m_2.UNKNOWN
            // Logged on every check, whether or not it has converged.
            p0_2.d("Camera2CapturePipeline", "checkCaptureResult, AE=${captureResult.getAeState()} AF =${captureResult.getAfState()} AWB=${captureResult.getAwbState()}")
            if (afReady && aeReady && awbReady) {
                converged = true
            }
        }
        return converged
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        target as FendeMexScanningFragment
        val tabAdapter = target.tabAdapter
        // With no adapter yet, the tab keeps its current text and tag.
        if (tabAdapter != null) {
            val itemId = tabAdapter.getItem(position)
            val str: String
            if (itemId == 0L) {
                str = NNSettingsString("FendeMexScanTab")
            } else if (itemId == 1L) {
                str = NNSettingsString("FendeMexListTab")
            } else if (itemId == 2L) {
                str = NNSettingsString("FendeMexRemoveTab")
            } else {
                // Only item ids 0, 1 and 2 are known; any other id stops tab setup with this
                // exception.
                throw IllegalArgumentException("What's at position $position")
            }
            tab.setText(str)
            // The tag is true only for the remove tab.
            tab.setTag(itemId == 2L)
        }
    }

    override fun apply(p1: Any?): Any? {
        when (type) {
            5 -> {
                target as j1_2
                val captureSession = target.e
                // Runs only from state 2 and moves to state 3 once the request processor is set
                // up.
                Preconditions.checkArgument(target.k == 2, "Invalid state state:" + q.u_2.e(target.k))
                val surfaces = target.i.getSurfaces()
                val arrayList = ArrayList<u1_2>()
                for (next in surfaces) {
                    // Every session surface must be a u1_2, or checkArgument throws
                    // IllegalArgumentException.
                    Preconditions.checkArgument(next is u1_2, "Surface must be SessionProcessorSurface")
                    arrayList.add(next as u1_2)
                }
                val requestProcessor = f0_2(captureSession, arrayList)
                target.h = requestProcessor
                target.a.onCaptureSessionStart(requestProcessor)
                target.k = 3
                val sessionConfig = target.g
                if (sessionConfig != null) {
                    target.setSessionConfig(sessionConfig)
                }
                // A pending request is issued once; the field is cleared before issuing so it is
                // not sent twice.
                if (target.l != null) {
                    val pendingRequests = Arrays.asList(target.l)
                    target.l = null
                    target.issueCaptureRequests(pendingRequests)
                }
                return null
            }
            14 -> {
                target as Context
                // This shared provider is updated in place, so each call replaces its e and f
                // fields.
                val provider = androidx.camera.lifecycle.c.g
                provider.e = p1 as w.u_2
                provider.f = y.d_2.getApplicationContext(target)
                return provider
            }
            15 -> {
                target as androidx.camera.view.a_2
                target.a(PreviewView.StreamState.STREAMING)
                return null
            }
            else -> {
                (p1 as SupportSQLiteDatabase).execSQL(target as String)
                return null
            }
        }
    }

    override fun c(message: String, cause: Throwable?) {
        target as androidx.camera.core.h_2.g_2
        // Logs, then always throws; this method never returns normally.
        p0_2.e("ImageCapture", "Processing image failed! $message")
        throw NullPointerException()
    }

    override fun a(request: androidx.camera.core.h_2.g_2): ListenableFuture<*> {
        target as androidx.camera.core.h_2
        return CallbackToFutureAdapter.getFuture(w.s_2(1, target, request))
    }

    override fun onActivityResult(result: Any?) {
        target as AddSeldeNexFragment
        // Results other than Success and Cancelled are ignored.
        when (result) {
            is ScanResult.Success -> {
                // Vibrates only when the setting is on and the fragment still has a context.
                if (NNSettingsBool("BarcodeScanningVibrateEnabled")) {
                    val context = target.context
                    if (context != null) {
                        context.vibrate()
                    }
                }
                target.viewModel.value.linkCard(result.barcode)
            }
            is ScanResult.Cancelled -> {
                // On cancel, the keyboard reopens on the email field, but only if the binding and
                // field still exist.
                val addSeldeNexLoginBinding = target.binding
                if (addSeldeNexLoginBinding != null) {
                    val seldeNexEmail = addSeldeNexLoginBinding.seldeNexEmail
                    if (seldeNexEmail != null) {
                        val editText = seldeNexEmail.getEditText()
                        if (editText != null) {
                            showKeyboard(editText)
                        }
                    }
                }
            }
        }
    }

    // Only a non-editable field changes the end icon's accessibility importance (2 = no, 1 = yes).
    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        target as j7.l_2
        val textView = target.e
        if (textView != null && textView.getInputType() == 0) {
            ViewCompat.setImportantForAccessibility(target.d, if (enabled) 2 else 1)
        }
    }

    /**
     * Returns true only when the view consumed all the content, that is when performReceiveContent
     * returns null.
     */
    override fun onCommitContent(contentFlags: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        var flags2: Boolean = false
        target as View
        var opts2: Bundle? = opts
        // Flag 1 asks for read permission on the content URI.
        if (Build.VERSION.SDK_INT >= 25 && (flags and 1) != 0) {
            try {
                contentFlags.requestPermission()
            } catch (e: Exception) {
                // If the permission request fails, the content is refused and false is returned.
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return flags2
            }
            val inputContentInfo = contentFlags.unwrap() as InputContentInfo
            if (opts2 == null) {
                opts2 = Bundle()
            } else {
                // The caller's bundle is copied so adding the extra does not change it.
                opts2 = Bundle(opts2)
            }
            opts2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        // Source 2 marks the payload as coming from the input method.
        var build = ContentInfoCompat.Builder(ClipData(contentFlags.getDescription(), ClipData.Item(contentFlags.getContentUri())), 2).setLinkUri(contentFlags.getLinkUri())
        build = build.setExtras(opts2)
        if (ViewCompat.performReceiveContent(target, build.build()) == null) {
            flags2 = true
        }
        return flags2
    }

    override fun onComplete(locationSettings: Task<Any?>) {
        target as Activity
        try {
            // A successful result needs no action; only ApiException is handled.
            locationSettings.getResult(ApiException::class.java)
        } catch (e: ApiException) {
            val statusCode = e.getStatusCode()
            // 6: resolution required, 8502: settings change unavailable
            if (statusCode != 6) {
                if (statusCode == 8502) {
                    zk.a_2.a.e(null, "Location settings unavailable")
                }
            } else {
                try {
                    (e as ResolvableApiException).startResolutionForResult(target, 1000)
                } catch (e2: IntentSender.SendIntentException) {
                    zk.a_2.a.e(null, "Unable to execute request")
                } catch (e3: ClassCastException) {
                    zk.a_2.a.e(null, "Class cast exception")
                }
            }
        }
    }

    // Cycles the bottom sheet between collapsed (4), half-expanded (6) and expanded (3).
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        target as BottomSheetDragHandleView
        var handled: Boolean = false
        // When target.l is false the state is left as it is and the command reports unhandled.
        if (target.l) {
            val isFitToContents = target.j.isFitToContents() || target.j.shouldSkipHalfExpandedStateWhenDragging()
            var state = target.j.getState()
            if (state != 4) {
                if (state == 3) {
                    // Example: expanded (3) with fit-to-contents goes to 4, otherwise to 6.
                    state = if (isFitToContents) 4 else 6
                } else if (target.m) {
                    state = 3
                } else {
                    state = 4
                }
            } else {
                state = if (isFitToContents) 3 else 6
            }
            target.j.setState(state)
            handled = true
        }
        return handled
    }

    override fun onFailure(it: Exception) {
        target as androidx.camera.core.k_2
        // Any failure of the watched future closes the target.
        target.close()
    }

    override fun onChanged(it: Any?) {
        when (type) {
            0 -> {
                target as q.v_2.a_2<Any?>
                target.setValue(it)
            }
            1 -> {
                target as MyAccountFragment
                target.adapter.value.notifyDataSetChanged()
            }
            else -> {
                target as InboxFragment
                // A null or unlisted load state changes nothing. ERROR pops back to the inbox
                // destination.
                when (it as InboxManager.LoadState?) {
                    InboxManager.LoadState.LOADING -> target.showLoader(true, false)
                    InboxManager.LoadState.LOADED -> target.hideLoader()
                    InboxManager.LoadState.ERROR -> pop(NavHostFragment.findNavController(target), R.id.inbox)
                    else -> {}
                }
            }
        }
    }
}
