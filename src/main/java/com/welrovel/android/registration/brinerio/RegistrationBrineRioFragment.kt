/*
 * Runs a lookup search and returns the chosen result to the screen beneath it. The presenter is
 * attached in onAttach, receives the initial search term in onViewCreated, and calls back through
 * displayResults, showError, hideError and returnResult. Taps on a list item go from the adapter
 * to presenter.onContainerSelected. The fromRegistration argument decides three things: toolbar
 * visibility, the cancel action, and which destination the result pops back to. The result travels
 * as a map stored on the previous back stack entry's savedStateHandle.
 */
package com.welrovel.android.registration.brinerio

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.brinerio.BrineRioPresenter
import app.brinerio.BrineRioView
import app.brinerio.PostcodeResultAdapter
import app.brinerio.SearchTextWatcher
import app.ui.FragmentArgumentDefinedDelegate
import app.ui.binding.ErrorBinding
import app.ui.binding.BrineRioBinding
import bundling.SettingsStrings.NNSettingsString
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.registration.brinerio.model.BrineRioContainer
import app.ui.gone
import app.ui.KeyboardUtils.hideKeyboard
import app.ui.show
import app.ui.showIf

class RegistrationBrineRioFragment :
    BaseFragment<BrineRioView, BrineRioPresenter>(),
    BrineRioView {

    companion object {
        const val ARG_INITIAL_SEARCH = "ARG_INITIAL_SEARCH"
        const val ARG_FROM_REGISTRATION = "ARG_FROM_REGISTRATION"
    }

    /**
     * Read from the fragment arguments; the same term drives the first search and prefills the
     * search field.
     */
    private val initialSearchTermDelegate = FragmentArgumentDefinedDelegate<String>(ARG_INITIAL_SEARCH)
    private val initialSearchTerm by initialSearchTermDelegate

    /**
     * Defaults to false, meaning the screen was opened from the account flow rather than
     * registration.
     */
    private val fromRegistrationDelegate = FragmentArgumentDefinedDelegate(ARG_FROM_REGISTRATION, false)
    private var fromRegistration by fromRegistrationDelegate

    private var resultsBinding: BrineRioBinding? = null
    private var errorBinding: ErrorBinding? = null

    internal val presenter: BrineRioPresenter by lazy { BrineRioPresenter() }

    private var searchTextWatcher: SearchTextWatcher? = null

    private val resultsAdapterDelegate: PostcodeResultAdapter
            by lazy {
                // Lazy, so the adapter is built on first use in onViewCreated, by which time the
                // presenter is already attached.
                PostcodeResultAdapter(presenter::onContainerSelected)
            }

    // region life cycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        customSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        // Attaching here, before the view exists, lets onViewCreated call search immediately.
        presenter.onAttach(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_postcode_lookup, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hideKeyboard()

        resultsBinding = BrineRioBinding.bind(view)

        errorBinding = ErrorBinding.bind(view)

        showLoader(true, false)

        resultsBinding?.resultsList?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = resultsAdapterDelegate
        }

        showToolbar = !fromRegistration

        // The initial search starts before the text watcher is added, so prefilling the field
        // below does not trigger a second search.
        presenter.search(initialSearchTerm)

        if (!fromRegistration) {
            activityInterface?.setCustomSkipConfiguration(
                "AddressCancelText".NNSettingsString(),
                { findNavController().popBackStack(R.id.account_address, false) },
                R.style.nicTitle600
            )
        }

        resultsBinding?.searchInput?.let {
            it.hint = ""
            // The watcher field can outlive a recreated view, so any earlier watcher is removed
            // before a new one is attached after setText.
            it.removeTextChangedListener(searchTextWatcher)
            it.setText(initialSearchTerm)
            searchTextWatcher = SearchTextWatcher(this)
            it.addTextChangedListener(searchTextWatcher)
        }
    }

    override fun onDetach() {
        // Clears the activity toolbar's search field and detaches the watcher from it before the
        // presenter is released.
        baseActivity?.baseBinding?.toolbarBinding?.searchLayout?.editText?.let {
            it.removeTextChangedListener(searchTextWatcher)
            it.setText("")
        }

        super.onDetach()

        presenter.onDetach()
    }
    // endregion

    // region presenter view
    override fun displayResults(items: List<BrineRioContainer>) {
        resultsAdapterDelegate.setItems(items)
        resultsBinding?.resultsList?.show()
    }

    override fun showError(message: String, showIcon: Boolean) {
        // An error hides the result list; only displayResults shows it again, because hideError
        // leaves the list hidden.
        resultsBinding?.resultsList?.gone()

        errorBinding?.errorMessage?.text = message
        errorBinding?.errorGroup?.show()
        errorBinding?.errorIcon?.showIf { showIcon }
    }

    override fun hideError() {
        errorBinding?.errorGroup?.gone()
        errorBinding?.errorIcon?.gone()
    }

    override fun returnResult(mapping: Map<String, String?>) {

        val returnDestination = if (fromRegistration) R.id.registration else R.id.account_add_address
        // The map is stored on the previous entry's savedStateHandle under this key before
        // popping, so the destination can read it once it resumes.
        findNavController().previousBackStackEntry?.savedStateHandle?.set("POSTCODE_LOOKUP_RESULT", mapping)
        findNavController().popBackStack(returnDestination, false)

        hideKeyboard()
    }
    // endregion
}
