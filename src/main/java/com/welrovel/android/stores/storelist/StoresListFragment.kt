/*
 * Lists stores in a RecyclerView in one of two modes fixed by the factory methods. NEAREST shows a
 * setting-limited set of local stores, while ALL shows every store sorted by name, with section
 * headers and fast scroll. The adapter is built lazily from getDisplayedStores when it is first
 * attached. If StoresManager has no stores yet, the list starts empty and a registered callback
 * later calls refreshData to reload it. Tapping a store opens its details unless the app is
 * offline.
 */
package com.welrovel.android.stores.storelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.navigation2.ActionRegistry
import app.navigation2.AppState
import app.stores.StoresManager
import app.stores2.StoresListAdapter
import app.ui.FragmentArgumentDelegate
import app.ui.binding.StoresListBinding
import bundling.SettingsStrings.NNSettingsInt
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.stores.model.Store
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView
import views.DividerItemDecoration

class StoresListFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>() {

    companion object {

        fun createInstanceAll() =
            StoresListFragment().also { it.listMode = ListMode.ALL }

        fun createInstanceNearest() =
            StoresListFragment().also { it.listMode = ListMode.NEAREST }

    }

    enum class ListMode {
        NEAREST,
        ALL
    }

    /**
     * The factory methods set this before the fragment is shown, and every list decision below
     * reads it.
     */
    private var listMode: ListMode by FragmentArgumentDelegate()

    private lateinit var binding: StoresListBinding

    private val adapter: StoresListAdapter by lazy {
        StoresListAdapter(getDisplayedStores(), includeHeaders()) {
            goToDetails(it)
        }
    }

    /**
     * In offline mode an alert is shown instead of performing GOTO_STORE with the store's id.
     */
    private fun goToDetails(store: Store) {
        when (AppState.current.offlineMode) {
            true -> offlineAlert()
            false -> performAction(ActionRegistry.buildAction("GOTO_STORE", store.storeId))
        }


    }

    private fun includeHeaders() =
        listMode == ListMode.ALL

    fun getDisplayedStores(): List<Store> =
        when {
            // An empty store list means the data has not loaded yet. The callback is registered so
            // that refreshData rebuilds the list once the data arrives, and an empty list is
            // returned in the meantime.
            StoresManager.stores.isNotEmpty() -> {
                when (listMode) {
                    // The number of stores shown comes from the NumberOfLocalStoresToDisplay
                    // setting.
                    ListMode.NEAREST -> StoresManager.getLocalStores(NNSettingsInt("NumberOfLocalStoresToDisplay"))
                    ListMode.ALL -> StoresManager.stores.sortedWith(StoreNameComparator())
                }
            }
            else -> {
                StoresManager.callback = {
                    refreshData()
                }
                listOf()
            }
        }

    fun refreshData() {
        adapter.refreshData(
            stores = getDisplayedStores(),
            showSections = listMode == ListMode.ALL
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StoresListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showToolbar = false

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerItemDecoration())
            setAdapter(this@StoresListFragment.adapter)
            setFastScrollEnabled(listMode == ListMode.ALL)
        }

    }

    /**
     * compareValues places a null name before any non-null name and otherwise uses the names'
     * natural ordering.
     */
    private class StoreNameComparator : Comparator<Store> {
        override fun compare(o1: Store, o2: Store) =
            compareValues(o1.name, o2.name)

    }
}
