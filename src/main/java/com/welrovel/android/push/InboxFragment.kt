/*
 * Shows the inbox list in a RecyclerView, with a separate empty-state group. On view creation it
 * binds the layout and asks the shared MessageRepository instance to fetch remote messages. It
 * then observes the repository's state and notifications for the lifetime of the view. The
 * notifications observer is given this fragment, which exposes updateEmptyState. When the fragment
 * pauses, every notification still unread in the repository's current list is marked as read.
 */
package com.welrovel.android.push

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.MultiCallback
import app.inbox.MessageRepository
import app.settings.SettingsValues
import app.ui.SpanTemplate
import app.ui.binding.EmptyInboxBinding
import bundling.SettingsStrings
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import com.cyrolor.framework.nnnotifications.notifications.database.model.Notification
import app.ui.hideIf
import app.ui.showIf
import inbox.InboxAdapter
import inbox.InboxNotificationsObserver
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView
import views.DividerItemDecoration

class InboxFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Created on first access in onViewCreated; each row action is handed to performAction through
     * a function reference.
     */
    private val adapter by lazy { InboxAdapter(::performAction) }
    /**
     * Set in onViewCreated and cleared in onDestroyView so the fragment does not keep a destroyed
     * view; while it is null, updateEmptyState does nothing.
     */
    private var binding: EmptyInboxBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_inbox, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onPause() {
        super.onPause()

        // If the list has not loaded yet (null), nothing is marked; if every item is already read,
        // an empty id list is still passed on.
        MessageRepository.Provider.instance.notifications.value?.filter { !it.read }?.map { it.id }?.let {
            MessageRepository.Provider.instance.markNotificationsAsRead(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val planeBinding = EmptyInboxBinding.bind(view).also {
            binding = it
        }

        with(planeBinding.inboxRecycler) {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration())
            adapter = this@InboxFragment.adapter
        }

        // The stored payload, read with an empty default and decoded as a Notification, is passed
        // to the notifications observer together with this fragment.
        val inboxAlert = SettingsValues.`object`("InboxContentBoxPayload", "", Notification::class.java)

        MessageRepository.Provider.also { messageRepositoryProvider ->
            messageRepositoryProvider.instance.retrieveRemoteMessages()

            // Both observers are tied to viewLifecycleOwner, so they stop with the view and are
            // registered again on the next onViewCreated.
            messageRepositoryProvider.instance.state.observe(viewLifecycleOwner, MultiCallback(this, 2))
            messageRepositoryProvider.instance.notifications.observe(viewLifecycleOwner, InboxNotificationsObserver(inboxAlert, this))
        }
    }

    /**
     * Toggles the recycler and the empty group by the flag. The empty text comes from a settings
     * template with {EMPTY} replaced by another setting, set in a bold font.
     */
    fun updateEmptyState(empty: Boolean) {
        binding?.let {
            it.inboxRecycler.hideIf { empty }
            it.emptyInboxGroup.showIf { empty }

            SpanTemplate.fromSetting("EmptyInboxReplacementText")
                .with("{EMPTY}", SettingsStrings.NNSettingsString("EmptyInboxSubstitutionText"))
                .font(R.font.museosans_700).into(it.emptyInboxText)
        }
    }
}
