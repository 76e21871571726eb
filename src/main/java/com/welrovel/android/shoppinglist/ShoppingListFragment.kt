/*
 * Runs a shopping list screen that can first show an onboarding view and then a list page with an
 * add page, all backed by ShoppingListRepository. User actions in the adapters, the swipe helper
 * and the buttons write straight to the repository. The repository's shoppingList observable then
 * comes back through updateList into the adapters, so the UI never edits its own item list. The
 * presenter is attached in onAttach, given mode in onViewCreated and detached in onDetach, while
 * the bindings live only between view creation and onDestroyView. Delete mode spans listAdapter,
 * selectAllAdapter, the swipe helper, the options menu and the activity's skip button, and
 * setDeleteMode keeps them in step.
 */
package com.welrovel.android.shoppinglist

import app.shoppinglist.ui.RecommendationHeaderAdapter
import app.shoppinglist.ui.RecommendationsAdapter
import app.shoppinglist.ui.SelectAllAdapter
import app.shoppinglist.ui.ShoppingListAdapter
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ShoppingListBinding
import app.ui.binding.PartialShoppingListBinding
import app.ui.binding.ShoppingListOnboardBinding
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.database.models.ShoppingListItem
import com.welrovel.android.shoppinglist.models.ShoppingListRecommendation
import app.ui.gone
import app.ui.KeyboardUtils.hideKeyboard
import app.ui.showIf
import ui.listeners.BackPressListener
import telemetry.Preferences.getBoolean
import bundling.SettingsStrings.NNSettingsString
import shoppinglist.ShoppingListPresenter
import shoppinglist.ShoppingListRepository
import shoppinglist.ShoppingListView
import app.ui.FragmentArgumentDelegate
import app.ui.SwipeDeleteCallback
import views.DividerItemDecoration

class ShoppingListFragment : BaseFragment<ShoppingListView, ShoppingListPresenter>(),
    ShoppingListView, BackPressListener {

    /**
     * Set in onViewCreated, while the onboarding and list bindings are set only when their stubs
     * are inflated, so either may stay null and every use goes through a null check.
     */
    private var rootBinding: ShoppingListBinding? = null
    private var tutorialBinding: ShoppingListOnboardBinding? = null
    private var listBinding: PartialShoppingListBinding? = null

    /**
     * Held through FragmentArgumentDelegate with Mode.LIST passed to it; newInstance writes it
     * right after construction. SCAN hides the add container and suppresses the empty-list
     * instruction in updateList.
     */
    private var mode: Mode by FragmentArgumentDelegate(Mode.LIST)

    val presenter: ShoppingListPresenter by lazy { ShoppingListPresenter() }

    // Swiping an item away deletes it from the list
    private val itemTouchHelper = ItemTouchHelper(
        SwipeDeleteCallback({ position ->
            listAdapter.items.getOrNull(position)?.let { ShoppingListRepository.instance.deleteItem(it) }
        })
    )

    /**
     * The first callback passes an item to insertOrUpdateItem and the second deletes it; the
     * adapter's own items are replaced only when updateList receives the repository's new list.
     */
    val listAdapter: ShoppingListAdapter by lazy {
        ShoppingListAdapter(
            { item ->
                ShoppingListRepository.instance.insertOrUpdateItem(item)
            },
            { item ->
                ShoppingListRepository.instance.deleteItem(item)
            }
        )
    }

    /**
     * Picking a recommendation inserts a new ShoppingListItem built from its name alone, and the
     * list then refreshes through the repository observer.
     */
    private val recommendationAdapter: RecommendationsAdapter by lazy {
        RecommendationsAdapter(
            { name ->
                ShoppingListRepository.instance.insertOrUpdateItem(ShoppingListItem(text = name))
            }
        )
    }

    /**
     * Toggling this row checks or unchecks every item in the repository rather than in the
     * adapter, and the result returns through updateList.
     */
    private val selectAllAdapter: SelectAllAdapter by lazy {
        SelectAllAdapter(
            { selected ->
                if (selected) {
                    ShoppingListRepository.instance.checkAllItems()
                } else {
                    ShoppingListRepository.instance.uncheckAllItems()
                }
            }
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this@ShoppingListFragment)
        // Hands SOFT_INPUT_ADJUST_RESIZE to customSoftInputMode so the window can resize around
        // the keyboard used by the add field.
        customSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called, and the delete action could not
        // appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_shopping_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootBinding = ShoppingListBinding.bind(view)
        // rootBinding must be set before presenter.init, because displayTutorial and
        // inflateShoppingList both do nothing while it is null.
        presenter.init(mode)
    }

    /**
     * Returns false while onboarding has not been seen, or on the list page outside delete mode.
     * It returns true after leaving delete mode or after closing the add page. For example, a
     * press in delete mode exits the mode and consumes the event, and a second press on the list
     * page returns false.
     */
    override fun onBackPressed(): Boolean {
        return if (getBoolean("PREF_SEEN_SHOPPING_LIST_ONBOARD", false)) {
            if (listAdapter.deleteMode) {
                setDeleteMode(false)
            } else {
                // On the list page itself the back press is left to the caller
                if (listBinding?.rootSwitcher?.currentView?.tag == getString(R.string.shopping_list_tag)) {
                    return false
                }
                hideAddField()
            }
            true
        } else {
            false
        }
    }

    /**
     * Dropping the bindings keeps the fragment from holding a destroyed view; callbacks that run
     * later see null and skip their work.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        rootBinding = null
        tutorialBinding = null
        listBinding = null
    }

    override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The delete action appears only outside delete mode, with at least one item, while the
        // list page is current. Every invalidateOptionsMenu call in this class re-runs this check.
        if (!listAdapter.deleteMode &&
            listAdapter.itemCount > 0 &&
            listBinding?.rootSwitcher?.currentView?.tag == getString(R.string.shopping_list_tag)
        ) {
            inflater.inflate(R.menu.shopping_list, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            setDeleteMode(true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun displayTutorial() {
        // Inflates the onboarding stub and keeps its binding so inflateShoppingList can remove
        // that view later; the CTA hands control to the presenter.
        rootBinding?.let { binding ->
            val inflated = binding.onboardStub
                .inflate()
            val onboardBinding = ShoppingListOnboardBinding.bind(inflated)
            this.tutorialBinding = onboardBinding
            onboardBinding.onboardTitle.text = NNSettingsString("ShoppingListOnboardingTitle")
            onboardBinding.onboardSubtitle.text = NNSettingsString("ShoppingListOnboardingSubTitle")
            onboardBinding.onboardCta.text = NNSettingsString("ShoppingListOnboardingCta")
            onboardBinding.onboardCta.setOnClickListener {
                presenter.proceedFromOnboarding()
            }
        }
    }

    override fun inflateShoppingList() {
        rootBinding?.let { binding ->
            binding.root.removeView(tutorialBinding?.root)
            val inflated = binding.listStub
                .inflate()
            PartialShoppingListBinding.bind(inflated)
                .apply {
                    shoppingListAdd.setOnClickListener {
                        // Moves rootSwitcher to its next child, the add page. The menu is rebuilt
                        // because onCreateOptionsMenu adds its action only while the list page is
                        // current.
                        rootSwitcher.showNext()
                        shoppingListFirstInstruction.showIf {
                            listAdapter.itemCount == 0
                        }
                        activity?.invalidateOptionsMenu()
                    }

                    if (mode == Mode.SCAN) {
                        shoppingListAddContainer.gone()
                    }

                    shoppingList.apply {
                        layoutManager = LinearLayoutManager(root.context)
                        // selectAllAdapter comes first, so its row sits above the items.
                        adapter = ConcatAdapter(selectAllAdapter, listAdapter)
                        itemTouchHelper.attachToRecyclerView(this)
                        addItemDecoration(
                            DividerItemDecoration(
                                16,
                                16,
                                R.color.iceland_disabled_grey
                            )
                        )
                    }

                    shoppingListRecommendations.apply {
                        layoutManager = LinearLayoutManager(root.context)
                        adapter = ConcatAdapter(RecommendationHeaderAdapter(), recommendationAdapter)
                    }

                    rootSwitcher.apply {
                        setInAnimation(root.context, R.anim.fade_in_fast)
                        setOutAnimation(root.context, R.anim.fade_out_fast)
                        // Initial visibility follows the unfiltered recommendation count, and
                        // typing then narrows it.
                        shoppingListRecommendations.showIf {
                            recommendationAdapter.itemCount > 0
                        }
                    }

                    shoppingListAddField.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // filterRecommendations returns the number of matches, so the
                            // recommendations hide as soon as the typed text matches none.
                            shoppingListRecommendations.showIf {
                                recommendationAdapter.filterRecommendations(s.toString()) > 0
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {
                        }
                    })

                    shoppingListDone.setOnClickListener {
                        setDeleteMode(false)
                    }

                    shoppingListFirstInstruction.text = NNSettingsString("ShoppingListFirstItemInstruction")
                    shoppingListDone.text = NNSettingsString("ShoppingListEditModeCta")
                    // listBinding must be set before setDeleteMode, which reads it to reattach
                    // the swipe helper; otherwise swipe-to-delete would stay detached.
                    listBinding = this
                    // Starting outside delete mode attaches the swipe helper, shows the add button
                    // and passes an empty label to the activity's skip configuration.
                    setDeleteMode(false)
                }

            // Observing with viewLifecycleOwner ties the subscription to this view, matching the
            // bindings cleared in onDestroyView; each emission lands in updateList.
            ShoppingListRepository.instance.shoppingList
                .observe(viewLifecycleOwner, Observer(::updateList))
        }
    }

    /**
     * Reverses the add click: it returns to the list page, empties the field, rebuilds the menu
     * and hides the keyboard.
     */
    fun hideAddField() {
        listBinding?.apply {
            rootSwitcher.showPrevious()
            shoppingListFirstInstruction.showIf {
                listAdapter.itemCount == 0
            }
            shoppingListAddField.setText(null)
            activity?.invalidateOptionsMenu()
            shoppingListAddField.hideKeyboard()
        }
    }

    /**
     * Does nothing before the list is inflated, since every step needs listBinding.
     */
    override fun updateList(items: List<ShoppingListItem>) {
        listBinding?.let { binding ->
            binding.shoppingListFirstInstruction.showIf {
                items.isEmpty() && mode == Mode.LIST
            }
            // With 0 or 1 items the select-all row is hidden. With 3 items, 2 of them checked,
            // outside delete mode, it shows with allSelected false.
            if (items.size <= 1) {
                selectAllAdapter.shouldShow = false
            } else {
                selectAllAdapter.shouldShow = !listAdapter.deleteMode
                selectAllAdapter.allSelected = items.all { it.checked }
            }
            listAdapter.updateItems(items)
            recommendationAdapter.setShoppingList(items)
            // An empty list forces delete mode off, which also rebuilds the menu. Otherwise only
            // the menu is rebuilt, because itemCount may have moved between zero and non-zero.
            if (items.isEmpty()) {
                setDeleteMode(false)
            } else {
                activity?.invalidateOptionsMenu()
            }
        }
    }

    override fun updateRecommendations(recommendations: List<ShoppingListRecommendation>) {
        recommendationAdapter.setRecommendations(recommendations)
        // Visibility here follows the full new list, not any filter typed so far.
        listBinding?.shoppingListRecommendations?.showIf { recommendations.isNotEmpty() }
    }

    fun setDeleteMode(shouldEnable: Boolean) {
        // Swipe to delete is disabled while the delete mode is active
        itemTouchHelper.attachToRecyclerView(if (shouldEnable) {
            null
        } else {
            listBinding?.shoppingList
        })
        listAdapter.deleteMode = shouldEnable
        // Mirrors updateList's rule from the adapter's count: leaving delete mode with a single
        // item still keeps the row hidden.
        selectAllAdapter.shouldShow = !shouldEnable && listAdapter.itemCount > 1
        listBinding?.shoppingListDone?.apply {
            showIf { shouldEnable }
        }
        listBinding?.shoppingListAdd?.apply {
            showIf { !shouldEnable }
        }
        if (shouldEnable) {
            // While deleting, the activity offers a clear button whose tap empties the whole list
            // in the repository.
            baseActivity?.setCustomSkipConfiguration(
                NNSettingsString("ShoppingListClearButton"),
                {
                    ShoppingListRepository.instance.clearList()
                },
                R.style.nicTitle500
            )
        } else {
            baseActivity?.setCustomSkipConfiguration("")
        }
        activity?.invalidateOptionsMenu()
    }

    enum class Mode {
        LIST, SCAN
    }

    companion object {
        /**
         * mode is set on the new instance before it is attached, so onViewCreated passes it to
         * presenter.init.
         */
        fun newInstance(mode: Mode) = ShoppingListFragment().apply {
            this.mode = mode
        }
    }
}
