/*
 * Uses one listener object as several callbacks: an error listener, a bottom-navigation reselect
 * listener, a map-loaded callback and a task-completion listener. Its behaviour comes from the
 * three constructor values. Only onErrorResponse reads kind; the other callbacks ignore it and
 * cast target and payload directly to the types they expect. A caller must therefore pair each
 * registration with matching target and payload values, or the cast throws a ClassCastException
 * when the callback fires.
 */
package app.navigation2

import android.content.IntentSender
import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.GoogleMap
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welrovel.android.stores.map.MapFragment
import com.welrovel.android.stores.model.StoreList
import app.net.JsonUtils.objectOrThrow
import java.io.File
import telemetry.Telemetry
import ui.listeners.BasePresenter
import ui.listeners.OfflineView
import network.ErrorListener
import fendemex.FendeMexRequest
import app.stores.StoresManager
import app.webview.InterceptingWebViewClient
import logging.AppLogger

/**
 * target and payload are untyped and are cast again on every call, so one instance is only
 * meaningful for the callback it was built for.
 */
class ActionDispatcher(
        val kind: Int, val target: Any?, val payload: Any?) :
        ErrorListener,
        BottomNavigationView.OnNavigationItemReselectedListener,
        GoogleMap.OnMapLoadedCallback,
        com.google.android.gms.tasks.OnCompleteListener<Any?> {

        @Suppress("UNCHECKED_CAST")
        override fun onErrorResponse(error: Throwable) {
                // Kinds 1 and 2 run identical steps. Any kind other than 0 to 4 ignores the error
                // and loads payload as a URL through the InterceptingWebViewClient in target.
                when (kind) {
                        // target is an optional failure callback and payload is the originating
                        // ICRequestBuilder; a null target means the error is dropped.
                        0 -> {
                                val onFailure = target as ((Any?, Throwable) -> Unit)?
                                val request = payload as ICRequestBuilder<*, *>
                                // SilentException errors are swallowed, so no callback runs; any
                                // other error reaches the callback with the request's
                                // errorResponse as its first argument.
                                if (error !is ICRequestBuilder.SilentException) {
                                        onFailure?.invoke(request.errorResponse, error)
                                }
                        }

                        // The loader is hidden only when the presenter's view implements
                        // OfflineView; the error callback runs either way.
                        1 -> {
                                val presenter = target as BasePresenter<*>
                                val errorCallback = payload as () -> Unit
                                (presenter.view as? OfflineView)?.hideLoader()
                                errorCallback.invoke()
                        }
                        2 -> {
                                val presenter = target as BasePresenter<*>
                                val errorCallback = payload as () -> Unit
                                (presenter.view as? OfflineView)?.hideLoader()
                                errorCallback.invoke()
                        }
                        // The failure value is built inside with(request), so toFendeMexError
                        // resolves with the request as receiver, and the original throwable is
                        // passed alongside it.
                        3 -> {
                                val request = payload as FendeMexRequest<*>
                                val onFailure = target as ((Any?, Throwable) -> Unit)?
                                onFailure?.invoke(with(request) { error.toFendeMexError() }, error)
                        }
                        // Here the roles are swapped compared with kinds 0 and 3: target is the
                        // success callback and payload is the failure callback.
                        4 -> {
                                val onFailure = payload as (Throwable) -> Unit
                                val onSuccess = target as (StoreList) -> Unit
                                // After a network error, the store list saved at
                                // StoresManager.storesFilePath is used instead. Any failure
                                // reading or parsing that file counts as having no list.
                                val storeList = try {
                                        objectOrThrow(File(StoresManager.storesFilePath),
                                                StoreList::class.java)
                                } catch (ex: Throwable) {
                                        null
                                }
                                if (storeList != null) {
                                        onSuccess.invoke(storeList)
                                } else {
                                        // The failure callback gets the original network error,
                                        // not the exception from reading the saved file.
                                        onFailure.invoke(error)
                                        AppLogger.e(null, "Problem getting stores")
                                }
                        }
                        else -> {
                                val url = payload as String
                                val shim = target as InterceptingWebViewClient
                                // cancelledLoad is reset even when callback is null, in which case
                                // no load is started.
                                shim.cancelledLoad = false
                                shim.callback?.loadUrl(url)
                        }
                }
        }

        /**
         * Reselecting the current tab returns it to its start destination. target maps menu item
         * ids to fragment tags, so menu ids must be keys of that map. A missing tag or a fragment
         * that is not a NavHostFragment makes the cast on the next lines throw.
         */
        override fun onNavigationItemReselected(item: MenuItem) {

                @Suppress("UNCHECKED_CAST")
                val graphIdToFragmentTagMap = target as SparseArray<String>
                val fragmentManager = payload as FragmentManager
                val selectedItemId = item.itemId
                val newlySelectedItemTag = graphIdToFragmentTagMap.get(selectedItemId)
                val selectedFragment =
                        fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment
                val navController = selectedFragment.navController

                // With inclusive false, everything above the start destination is popped and the
                // start destination stays. If the tab is already there, nothing changes.
                navController.popBackStack(navController.graph.startDestinationId, false)
        }

        override fun onMapLoaded() {
                val mapFragment = target as MapFragment
                val cameraUpdate = payload as CameraUpdate
                // If the map is not yet set, the animation is skipped; the null callback means no
                // completion notice.
                mapFragment.googleMap?.animateCamera(cameraUpdate, null)
        }

        /**
         * onSuccess runs after success and after any failure except a resolvable one whose
         * resolution was launched. In that case the outcome arrives through the fragment's
         * activity-result handling with request code 1235, which that handler must check.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onComplete(task: com.google.android.gms.tasks.Task<Any?>) {
                val onSuccess = target as () -> Unit
                val fragment = payload as Fragment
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
                                                // When the resolution cannot be launched, the flow
                                                // carries on as if it succeeded and only logs the
                                                // exception.
                                                onSuccess.invoke()
                                                Telemetry.logException(e)
                                        }
                                }
                                else -> {
                                        onSuccess.invoke()
                                }
                        }
                }
        }

}
