package app.navigation2

import android.content.IntentSender
import android.util.SparseArray
import android.view.MenuItem
import android.view.Surface
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import callbacks.CompletionDispatcher
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.stores.map.MapFragment
import com.welrovel.android.stores.model.StoreList
import files.objectOrThrow
import java.io.File
import logging.CrashReporter
import ui.listeners.BasePresenter
import network.ErrorListener
import app.dispatch.a0_2
import app.dispatch.c0_2
import app.dispatch.y_2
import fendemex.FendeMexRequest
import stores.StoreRepository
import w.p0_2
import w.u_2
import web.WebPageLoader
import x.h0_2
import x.l0_2

/**
 * One class implements many listener interfaces. For methods shared by several cases, kind picks
 * the behaviour, and target and payload are cast to whatever that case needs. A mismatched pair
 * throws ClassCastException the first time the method runs.
 */
class ActionDispatcher(
        val kind: Int, val target: Any?, val payload: Any?) :
        ErrorListener,
        CallbackToFutureAdapter.Resolver<Any?>,
        l0_2.b_2,
        androidx.arch.core.util.Function<Any?, Any?>,
        com.google.android.play.core.tasks.OnCompleteListener<ReviewInfo>,
        BottomNavigationView.OnNavigationItemReselectedListener,
        GoogleMap.f_2,
        com.google.android.gms.tasks.OnCompleteListener<Any?> {

        @Suppress("UNCHECKED_CAST")
        override fun onErrorResponse(error: Throwable) {
                // Kinds 1 and 2 run identical steps. Any kind other than 0 to 4 ignores the error
                // and loads payload as a URL through the WebPageLoader in target.
                when (kind) {
                        0 -> {
                                val onFailure = target as ((Any?, Throwable) -> Unit)?
                                val request = payload as ICRequestBuilder<*, *>
                                // For a SilentException the failure callback is never invoked, so
                                // the caller gets no notice of it.
                                if (error !is ICRequestBuilder.SilentException) {
                                        onFailure?.invoke(request.errorResponse, error)
                                }
                        }

                        1 -> {
                                val presenter = target as BasePresenter<*>
                                val errorCallback = payload as () -> Unit
                                presenter.view?.hideLoader()
                                errorCallback.invoke()
                        }
                        2 -> {
                                val presenter = target as BasePresenter<*>
                                val errorCallback = payload as () -> Unit
                                presenter.view?.hideLoader()
                                errorCallback.invoke()
                        }
                        3 -> {
                                val request = payload as FendeMexRequest
                                val onFailure = target as ((Any?, Throwable) -> Unit)?
                                onFailure?.invoke(request.toFendeMexError(error), error)
                        }
                        4 -> {
                                val onFailure = payload as (Throwable) -> Unit
                                val onSuccess = target as (StoreList) -> Unit
                                // After a network error, the store list saved at
                                // StoreRepository.storesFilePath is used instead. Any failure
                                // reading or parsing that file counts as having no list.
                                val storeList = try {
                                        File(StoreRepository.storesFilePath)
                                                .objectOrThrow(StoreList::class.java)
                                } catch (ex: Throwable) {
                                        null
                                }
                                if (storeList != null) {
                                        onSuccess.invoke(storeList)
                                } else {
                                        // The caller sees the original network error only when no
                                        // saved list could be read.
                                        onFailure.invoke(error)
                                        zk.a_2.a.e(null, "Problem getting stores")
                                }
                        }
                        else -> {
                                val url = payload as String
                                val shim = target as WebPageLoader
                                // The flag is cleared even if callback is null and no URL gets
                                // loaded.
                                shim.cancelledLoad = false
                                shim.callback?.loadUrl(url)
                        }
                }
        }

        override fun apply(input: Any?): Any? {
                target as i2.a_2.b_2
                val database = input as n2.e_2
                database.compileStatement(null)
                throw NullPointerException()
        }

        @Suppress("UNCHECKED_CAST")
        override fun c(opt: l0_2.a_2<*>): Boolean {
                val config = target as v.e_2.a_2
                val options = payload as l0_2
                val typedOption = opt as l0_2.a_2<Any?>
                // The option is copied with the priority and value it had in options. This method
                // always returns true.
                config.mutableConfig.insertOption(
                        typedOption, options.getOptionPriority(typedOption), options.retrieveOption(typedOption))
                return true
        }

        override fun onNavigationItemReselected(item: MenuItem) {

                @Suppress("UNCHECKED_CAST")
                val graphIdToFragmentTagMap = target as SparseArray<String>
                val fragmentManager = payload as FragmentManager
                val selectedItemId = item.itemId
                // The item id must map to the tag of a NavHostFragment already in fragmentManager.
                // Otherwise the non-null cast throws.
                val newlySelectedItemTag = graphIdToFragmentTagMap.get(selectedItemId)
                val selectedFragment =
                        fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
                val navController = selectedFragment.navController

                // Reselecting the current tab pops that tab's back stack down to the graph's start
                // destination. With inclusive false, the start destination itself stays.
                navController.popBackStack(navController.graph.startDestinationId, false)
        }

        /**
         * The string returned from attachCompleter is the debug tag of the resulting future. Any
         * kind other than 0 and 2 takes the surface path.
         */
        override fun attachCompleter(
                completer: CallbackToFutureAdapter.Completer<Any?>): Any? =
                when (kind) {
                        0 -> {
                                val imageCapture = target as y_2.c
                                val image = payload as h0_2.a_2
                                image.addCameraCaptureCallback(c0_2(completer))
                                "submitStillCapture"
                        }
                        2 -> {
                                val cameraProvider = target as androidx.camera.lifecycle.c
                                val cameraXConfig = payload as u_2
                                // The future chain is built and its callback attached while the
                                // provider's lock is held.
                                synchronized(cameraProvider.a) {
                                        a0.e_2.addCallback(
                                                a0.d_2
                                                        .from(cameraProvider.c_3)
                                                        .transformAsync(a0_2(cameraXConfig, 1), z.a_2.directExecutor()),
                                                androidx.camera.lifecycle.b_2(cameraXConfig, completer),
                                                z.a_2.directExecutor())
                                        "ProcessCameraProvider-initializeCameraX"
                                }
                        }
                        else -> {
                                val textureView = target as androidx.camera.view.e_2
                                val surface = payload as Surface
                                p0_2.d("TextureViewImpl", "Surface set on Preview.")

                                val currentSurfaceRequest = textureView.h
                                currentSurfaceRequest.provideSurface(
                                        surface, z.a_2.directExecutor(), g0.h_2(completer, 1))

                                "provideSurface[request=" + textureView.h + " surface=" + surface + "]"
                        }
                }

        /**
         * When googleMap is null the update is dropped. animateCamera gets no completion callback.
         */
        override fun a() {
                val mapFragment = target as MapFragment
                val cameraUpdate = payload as CameraUpdate
                mapFragment.googleMap?.animateCamera(cameraUpdate, null)
        }

        @Suppress("UNCHECKED_CAST")
        override fun onComplete(task: com.google.android.gms.tasks.Task<Any?>) {
                val onSuccess = target as () -> Unit
                val fragment = payload as Fragment
                // onSuccess also runs for non-resolvable failures and when the resolution intent
                // cannot be sent. Only a resolution that was launched leaves the result to the
                // fragment's onActivityResult for request code 1235.
                if (task.isSuccessful) {
                        onSuccess.invoke()
                } else {
                        when (val exception = task.exception) {
                                is ResolvableApiException -> {
                                        try {
                                                fragment.startIntentSenderForResult(
                                                        exception.resolution.intentSender,
                                                        1235,
                                                        null,
                                                        0, 0, 0, null)
                                        } catch (e: IntentSender.SendIntentException) {
                                                onSuccess.invoke()
                                                CrashReporter.logException(e)
                                        }
                                }
                                else -> {
                                        onSuccess.invoke()
                                }
                        }
                }
        }

        override fun onComplete(task: com.google.android.play.core.tasks.Task<ReviewInfo>) {

                val customReviewFlowManager = target as ReviewManager
                val activity = payload as BaseActivity

                // The review flow is launched only with the ReviewInfo from a successful request.
                // A failure is just logged.
                if (task.isSuccessful) {
                        val reviewInfo = task.result
                        customReviewFlowManager
                                .launchReviewFlow(activity, reviewInfo)
                                .addOnCompleteListener(CompletionDispatcher(17))
                } else {
                        // There was some problem, log or handle the error code.
                        zk.a_2.a.d(null, "In app review - failure")
                }

        }

}
