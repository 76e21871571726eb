/*
 * Account screen that lists menu rows produced by a presenter and runs a row's action only after a
 * session is fetched. The presenter is attached in onAttach and detached in onDetach. In between,
 * onViewCreated asks it to load myaccount.json, and displayOptions puts the resulting rows into
 * the adapter. Tapping a row hands its action string to getSession, which asks AccountRepository
 * for a session with callbacks bound to this fragment.
 */
package com.welrovel.android.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.AccountRepository
import app.callbacks.MultiCallback
import app.callbacks.MyAccountAdapter
import app.callbacks.MyAccountPresenter
import app.callbacks.MyAccountView
import app.callbacks.OfflineErrorHandler
import app.callbacks.PerformActionCallback
import app.inbox.MessageRepository
import app.ui.binding.MyAccountBinding
import com.welrovel.android.R
import com.welrovel.android.account.model.MyAccountRow
import com.welrovel.android.base.BaseFragment
import app.ui.ContextDrawableHelper.jsonFileDir

class MyAccountFragment : BaseFragment<MyAccountView, MyAccountPresenter>(), MyAccountView {

    /**
     * Built lazily and kept for the fragment's lifetime. onAttach gives it this view before
     * onViewCreated calls loadMenu.
     */
    private val presenter by lazy { app.callbacks.MyAccountPresenter() }
    val adapter by lazy {
        // The adapter receives getSession as its click handler, so every row action goes through a
        // session fetch first.
        MyAccountAdapter(::getSession)
    }

    // Fetches a session before the selected row's action runs
    private fun getSession(action: String) {
        // PerformActionCallback carries the row's action for the success path, and
        // OfflineErrorHandler receives failures.
        AccountRepository.getSession(PerformActionCallback(this, action), OfflineErrorHandler(this))
    }

    override fun displayOptions(options: List<MyAccountRow>) {
        adapter.updateItems(options)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observation is tied to this fragment's lifecycle, so updates stop once the fragment
        // is destroyed.
        MessageRepository.instance.unreadCount.observe(this, MultiCallback(this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_account, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view already inflated in onCreateView rather than inflating a second one.
        val binding = MyAccountBinding.bind(view)
        binding.recycler.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
        binding.recycler.adapter = adapter
        // Runs on each view creation, so the menu is loaded again whenever the view is rebuilt.
        presenter.loadMenu(jsonFileDir(view.context, "myaccount.json"))

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
