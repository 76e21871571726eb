/*
 * Shows a capped list of recent transactions in a RecyclerView, and a per-fragment presenter
 * supplies the data. The presenter is bound to this fragment in onAttach and released in onDetach,
 * and data is requested once the view exists. initialiseRecyclerView and popBackStack are the
 * overridden view callbacks. The view binding exists only between onCreateView and onDestroyView,
 * so a callback outside that window finds a null binding and does nothing.
 */
package com.welrovel.android.seldenex.recentactivity

import app.ui.binding.RecentActivityBinding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.welrovel.android.base.BaseFragment
import com.welrovel.android.seldenex.model.Realm2SeldeNex

import app.evbedor.SeldeNexPresenter
import app.evbedor.SeldeNexView2
import app.evbedor.RecentTransactionsAdapter

import bundling.SettingsStrings.NNSettingsInt

class RecentActivityFragment : BaseFragment<SeldeNexView2, SeldeNexPresenter>(), SeldeNexView2 {

    /**
     * Built on first access, which is onAttach, by PresenterFactory. The factory makes a new
     * presenter on each invoke, and lazy calls it only once per fragment.
     */
    private val presenter by lazy(PresenterFactory)

    private var binding: RecentActivityBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        presenter.onAttach(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RecentActivityBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the reference stops the fragment from holding on to the destroyed view tree.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()

        presenter.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.fetchSeldeNexData()
    }

    override fun initialiseRecyclerView(seldeNexData: Realm2SeldeNex) {
        binding?.recentActivityRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
            // A null transaction list is treated as empty. take keeps at most the count configured
            // under SeldeNexRecentTransactionsNo, so with 3 configured and 10 transactions only
            // the first 3 are shown. A negative setting makes take throw.
            adapter = RecentTransactionsAdapter(seldeNexData.transactions.orEmpty().take((NNSettingsInt("SeldeNexRecentTransactionsNo"))))
        }
    }

    override fun popBackStack() {
        findNavController().popBackStack()
    }

    private object PresenterFactory : () -> SeldeNexPresenter {
        override fun invoke() = SeldeNexPresenter()
    }
}
