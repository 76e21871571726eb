/*
 * Shows stores in a tabbed view pager and keeps it in step with the device's location state.
 * onViewCreated binds the view and loads stores through StoresManager. On success it builds the
 * tabs and adapter, then checks location and refreshes the pager; on failure it shows a toast and
 * navigates home. While the fragment is resumed, a broadcast receiver listens for location
 * provider changes and posts a delayed message to a main-looper handler driven by
 * StoresHandlerCallback. onActivityResult handles request 1000 through the same StoresManager
 * location checks.
 */
package com.welrovel.android.stores

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.stores.LocationTouchListener
import app.stores.SearchQueryAction
import app.stores.StoresHandlerCallback
import app.stores.StoresManager
import app.stores.StoresPageChangeListener
import app.stores.StoresTabListener
import app.stores2.StoresPagerAdapter
import app.ui.binding.StoresPagerBinding
import app.ui.indicatorUpdater
import app.ui.setEditorActionListener
import app.ui.ToastUtils
import bundling.SettingsStrings
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView

class StoresFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>() {

    companion object {
        const val defaultTabIndex = 0
    }

    private var toolbarShown: Boolean = false

    /**
     * Set in onViewCreated and cleared in onDestroyView; all access uses safe calls, so callbacks
     * that arrive after the view is gone do nothing.
     */
    internal var binding: StoresPagerBinding? = null

    // Re-checks the location shortly after the location providers change
    private val locationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The message is sent after a 1000 ms delay and processed on the main looper by
            // StoresHandlerCallback.
            handler.sendEmptyMessageDelayed(
                    12984,
                    1000
            )
        }
    }

    /**
     * Declared after locationReceiver, but onReceive only runs after construction, so the handler
     * is always initialised by then.
     */
    @SuppressLint("MissingPermission")
    private val handler = Handler(Looper.getMainLooper(), StoresHandlerCallback(this))

    // Pins the pager to the top of the parent, or below the tab container
    internal fun configureBackground(fullHeight: Boolean) {
        // Cloning copies every current constraint from the root view, so only the pager's top edge
        // changes.
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding?.rootView)
        if (fullHeight) {
            constraintSet.connect(R.id.stores_view_pager, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        } else {
            constraintSet.connect(R.id.stores_view_pager, ConstraintSet.TOP,
                    R.id.scan_and_go_tab_container, ConstraintSet.BOTTOM,
                    resources.getDimensionPixelSize(R.dimen.stores_tabs_bottom_margin))
        }
        constraintSet.applyTo(binding?.rootView)
    }

    private fun prepareTabs() {
        binding?.let {
            binding?.tabs?.setupWithViewPager(binding?.viewPager)
            binding?.tabs?.indicatorUpdater()
            binding?.tabs?.addOnTabSelectedListener(StoresTabListener(
                    fragment = this@StoresFragment
            ))
        }
        // The adapter, page listener and touch listener are only attached while the fragment has
        // an activity.
        baseActivity?.let {
            binding?.viewPager?.adapter = StoresPagerAdapter(childFragmentManager)

            // Without location use, fall back from the second tab to the first one
            if (binding?.viewPager?.currentItem == 1 && !StoresManager.shouldUseLocation()) {
                binding?.viewPager?.currentItem = 0
            }

            // Keeps up to two pages on each side alive, so switching tabs does not recreate them.
            binding?.viewPager?.setOffscreenPageLimit(2)
            binding?.viewPager?.addOnPageChangeListener(StoresPageChangeListener(
                    fragment = this@StoresFragment
            ))
            // Intercepts touches on the second tab
            ((binding?.tabs?.getChildAt(0) as? LinearLayout)?.getChildAt(1))?.setOnTouchListener(LocationTouchListener(this@StoresFragment, it))
        }
        // Runs even without an activity, ending the loader shown in onCreateView.
        hideLoader()
    }

    override var showToolbar: Boolean
        get() = toolbarShown
        set(show) {
            // Read back by the getter.
            toolbarShown = show
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000) {
            // Three outcomes: if location is not permitted, a toast is shown; if it is permitted
            // but disabled, enabling is requested; otherwise location is re-checked and the pager
            // refreshed.
            if (!StoresManager.isLocationPermitted()) {
                ToastUtils.toast(SettingsStrings.NNSettingsString("LocationNotEnabled"))
            } else if (StoresManager.isLocationPermitted() && !StoresManager.isLocationEnabled()) {
                baseActivity?.let {
                    StoresManager.locationEnableRequest(it)
                }
            } else {
                // Unlike onViewCreated, the pager is refreshed whatever result the check returns.
                StoresManager.checkLocation {
                    binding?.viewPager?.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        showLoader(true, true)
        // The binding is created later, in onViewCreated, not here.
        return inflater.inflate(R.layout.fragment_stores, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so the receiver is only registered while the
        // fragment is resumed.
        context?.unregisterReceiver(locationReceiver)
    }

    override fun onResume() {
        super.onResume()
        context?.registerReceiver(locationReceiver, IntentFilter("android.location.PROVIDERS_CHANGED"))
        // The search field is emptied each time the fragment resumes.
        binding?.searchEdit?.text?.clear()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        binding = StoresPagerBinding.bind(view)

        // Hiding Toolbar
        showToolbar = false

        // prepareTabs runs before checkLocation, so the adapter exists by the time
        // notifyDataSetChanged is called.
        StoresManager.getStores(success = {
            prepareTabs()
            StoresManager.checkLocation {
                if (it == StoresManager.LocationResult2.OK) {
                    binding?.viewPager?.adapter?.notifyDataSetChanged()
                }
            }
        }, failure = {
            ToastUtils.toast(SettingsStrings.NNSettingsString("GenericErrorMessage"))
            performAction("GOTO_HOME")
        })

        binding?.searchEdit?.setHint(SettingsStrings.NNSettingsString("StoresSearchPlaceHolderText"))
        // SearchQueryAction handles the keyboard's editor action for this field.
        binding?.searchEdit?.setEditorActionListener(baseActivity, SearchQueryAction(this))
    }

}
