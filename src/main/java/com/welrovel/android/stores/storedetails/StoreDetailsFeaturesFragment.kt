/*
 * Shows a store's feature list in a vertical RecyclerView. The companion builds an Intent for
 * BaseActivity that carries a navigation action and the features as a parcelable list under
 * "STORE_FEATURES". That is the same key the features property is read through. Once the view
 * exists, the adapter is attached to the recycler and given that list.
 */
package com.welrovel.android.stores.storedetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.android.R
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.stores.model.StoreFeature
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView
import app.navigation2.ActionRegistry
import stores.FeaturesAdapter
import app.ui.FragmentArgumentDefinedDelegate

class StoreDetailsFeaturesFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>() {
    /**
     * May be null; it is handed to updateItems unchanged.
     */
    private val features: ArrayList<StoreFeature>? by FragmentArgumentDefinedDelegate("STORE_FEATURES")

    private val adapter: FeaturesAdapter by lazy { FeaturesAdapter() }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_store_features, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(view.findViewById<RecyclerView>(R.id.store_features_recycler)) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Inside with, a bare adapter names the RecyclerView's own property, so the fragment's
            // lazy adapter must be qualified to be read.
            this@with.adapter = this@StoreDetailsFeaturesFragment.adapter
        }

        // The lazy adapter is first created by the assignment above, so the items go into the same
        // instance the recycler shows.
        adapter.updateItems(features)
    }

    companion object {
        fun createIntent(context: Context, storeFeatures: ArrayList<StoreFeature>): Intent {
            return Intent(context, BaseActivity::class.java).apply {
                putExtra("ACTION", ActionRegistry.buildAction("GOTO_STORE_DETAILS_FEATURES"))
                putParcelableArrayListExtra("STORE_FEATURES", storeFeatures)
            }
        }
    }
}
