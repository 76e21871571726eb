/*
 * Base fragment that passes loader, back-stack, action and offline-alert requests to its host
 * activity, but only when that activity implements ToolbarView. The link is set in onAttach and
 * cleared in onDetach, so these calls do nothing outside that window. It can also apply its own
 * soft input mode for its lifetime, and it logs and tracks each created view.
 */
package com.welrovel.android.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ui.goneIf
import app.ui.runAction
import logging.AppLogger
import mvp.BaseFragmentView
import ui.listeners.PresenterLifecycle
import ui.listeners.ToolbarView
import app.tracking.TrackingManager

open class BaseFragment<V : BaseFragmentView, P : PresenterLifecycle<in V>>(contentLayoutRes: Int = 0) : Fragment(contentLayoutRes), BaseFragmentView {

    var activityInterface: ToolbarView? = null
        private set
    private var savedSoftInputMode: Int? = null
    open var showToolbar = true
    var customSoftInputMode: Int = 0

    val baseActivity: BaseActivity? get() = activity as? BaseActivity

    override fun showLoader(cancelJoin: Boolean, showJoinOverlay: Boolean) {
        // The fragment's toString() is the loader key, so hideLoader with the same key clears only
        // what this fragment showed.
        activityInterface?.showLoader(toString(), cancelJoin, showJoinOverlay)
    }

    override fun hideLoader() {
        activityInterface?.hideLoader(toString())
    }

    override fun popBackstack() {
        activityInterface?.popBackstack()
    }

    override fun popBackstack(id: Int, inclusive: Boolean) {
        activityInterface?.popBackstack(id, inclusive)
    }

    override fun performAction(action: String) {
        activity?.runAction(action)
    }

    override fun offlineAlert() {
        activityInterface?.showOfflineAlert()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityInterface = context as? ToolbarView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Remember the activity's soft input mode so it can be restored in onDestroy
        if (customSoftInputMode != 0) {
            savedSoftInputMode = activity?.window?.attributes?.softInputMode
            activity?.window?.setSoftInputMode(customSoftInputMode)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        savedSoftInputMode?.let {
            activity?.window?.setSoftInputMode(it)
        }
        customSoftInputMode = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears this fragment's loader so it does not stay visible after the view is gone.
        hideLoader()
    }

    override fun onDetach() {
        super.onDetach()
        activityInterface = null
    }

    override fun onResume() {
        super.onResume()
        // Only fragments hosted directly by the navigation host toggle the activity's app bar, and
        // setting showToolbar to false hides it.
        if (parentFragment is NavHostFragment) {
            baseActivity?.baseBinding?.appBar?.goneIf { !showToolbar }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TrackingManager.trackView(this)
        AppLogger.i("View ${javaClass.simpleName}")
    }
}
