/*
 * Shows store search results for a term kept in the fragment arguments under "SEARCH_TERM".
 * createSearchIntent builds an intent that opens BaseActivity with that term. On view creation the
 * fragment fills the search field with the term and launches fetchResults in its main-thread
 * coroutine scope. Entering a new term through the keyboard action or the end icon updates the
 * term and fetches again. dataReceived fills the list, or swaps in a no-results message when the
 * list is empty.
 */
package com.welrovel.android.stores

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.navigation2.ActionRegistry
import app.stores.fetchResults
import app.stores2.StoresListAdapter
import app.ui.FragmentArgumentDefinedDelegate
import app.ui.SpanTemplate
import app.ui.binding.SearchResultBinding
import app.ui.setEditorActionListener
import app.ui.KeyboardUtils
import app.ui.gone
import app.ui.show
import bundling.SettingsStrings
import com.welrovel.android.R
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.stores.model.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView
import views.DividerItemDecoration

/**
 * onDestroyView cancels only the children of this scope, so its job stays active and fetches can
 * be launched again if the view is recreated.
 */
class StoresResultFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>(), CoroutineScope by MainScope() {

    companion object {

        /**
         * The extra key matches the one the searchTerm delegate reads.
         */
        fun createSearchIntent(context: Context, searchTerm: String) = Intent(context, BaseActivity::class.java).apply {
            putExtra("ACTION", ActionRegistry.buildAction("GOTO_STORE_SEARCH"))
            putExtra("SEARCH_TERM", searchTerm)
        }

    }

    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    private lateinit var binding: SearchResultBinding
    /**
     * Created on first use with an empty list and kept on the fragment, so it outlives view
     * recreation.
     */
    private val adapter by lazy {
        StoresListAdapter(stores = listOf(), showSections = false, onItemClicked = { storeModel ->
            goToDetails(storeModel)
        }
        )
    }
    internal var searchTerm: String by FragmentArgumentDefinedDelegate("SEARCH_TERM")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SearchResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Hiding Toolbar
        showToolbar = false
        KeyboardUtils.hideKeyboard(this)
        with(binding.searchEdit) {
            setHint(SettingsStrings.NNSettingsString("StoresSearchPlaceHolderText"))
            setText(searchTerm)
            // The lambda parameter shadows the property, hence the qualified assignment; empty
            // input is ignored.
            setEditorActionListener(baseActivity) { searchTerm ->
                if (searchTerm.isNotEmpty()) {
                    this@StoresResultFragment.searchTerm = searchTerm
                    fetchData()
                }
            }
        }
        // Does the same as the editor action, reading the text straight from the field.
        binding.searchLayout.setEndIconOnClickListener {
            val text = binding.searchEdit.text.toString()
            if (text.isNotEmpty()) {
                searchTerm = text
                fetchData()
            }
        }
        with(binding.searchRecyclerView) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@StoresResultFragment.adapter
            setFastScrollEnabled(false)
            addItemDecoration(DividerItemDecoration())
        }

        showLoader(true, false)
        launch { fetchResults() }

    }

    override fun onDestroyView() {
        // Cancels pending fetches before the view is torn down.
        coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    internal fun dataReceived(stores: List<Store>) {
        // The heading is set in both branches, with the current term in place of {TERM}.
        binding.searchTermText.text = SettingsStrings.NNSettingsString("NoSearchResultsHeadingText", mapOf("{TERM}" to searchTerm))
        adapter.refreshData(stores, false)
        // hideLoader runs in both branches; only the visibility of the list and the no-results
        // group differs.
        if (stores.isNotEmpty()) {
            hideLoader()
            binding.searchRecyclerView.show()
            binding.noResultsGroup.gone()
        } else {
            hideLoader()
            binding.searchRecyclerView.gone()
            binding.noResultsGroup.show()
            // The prefix and main texts are joined, the prefix is passed to SpanTemplate.with, and
            // the museosans_700 font is applied.
            binding.noResultsText.text = SpanTemplate.from(
                    SettingsStrings.NNSettingsString("NoSearchResultsMainPrefixText") +
                            SettingsStrings.NNSettingsString("NoSearchResultsMainText", mapOf("{TERM}" to searchTerm)))
                    .with(SettingsStrings.NNSettingsString("NoSearchResultsMainPrefixText"),
                            SettingsStrings.NNSettingsString("NoSearchResultsMainPrefixText"))
                    .font(R.font.museosans_700)
                    .make()
        }
    }

    private fun fetchData() {
        showLoader(true, false)
        launch { fetchResults() }
    }

    private fun goToDetails(store: Store) {
        // Navigates to the store's detail page by its storeId.
        performAction(ActionRegistry.buildAction("GOTO_STORE", store.storeId))
    }

}
