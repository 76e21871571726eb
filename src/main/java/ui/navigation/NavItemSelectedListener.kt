/*
 * Switches the visible NavHostFragment when a bottom-navigation item is tapped. It first pops the
 * back stack up to and including the entry named by the first fragment's tag. For any other tab it
 * then attaches the tapped host as primary navigation fragment and records a back-stack entry
 * under that tag. The Ref holders and LiveData are shared with the setup code, so the writes at
 * the end reach the other listeners.
 */
package ui.navigation

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welrovel.android.R
import kotlin.jvm.internal.Ref

class NavItemSelectedListener(
    private val fragmentManager: FragmentManager,
    private val graphIdToTagMap: SparseArray<String>,
    private val selectedItemTag: Ref.ObjectRef<String?>,
    private val firstFragmentTag: String?,
    private val isOnFirstFragment: Ref.BooleanRef,
    private val selectedNavController: MutableLiveData<NavController>,
) : BottomNavigationView.OnNavigationItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Committing after state is saved throws, so the tap is refused and the selection is left
        // unchanged.
        if (fragmentManager.isStateSaved) {
            return false
        }

        val newlySelectedItemTag: String? = graphIdToTagMap.get(item.itemId)
        // Tapping the current tab is refused here; reselection goes to a separate listener.
        if (selectedItemTag.element == newlySelectedItemTag) {
            return false
        }

        // 弹出返回栈，直到并包括第一个片段的条目
        fragmentManager.popBackStack(
            firstFragmentTag,
            FragmentManager.POP_BACK_STACK_INCLUSIVE,
        )

        val selectedFragment =
            fragmentManager.findFragmentByTag(newlySelectedItemTag) as NavHostFragment

        // The first tab needs no transaction, because the inclusive pop already undid the one that
        // showed another tab.
        if (firstFragmentTag != newlySelectedItemTag) {
            // 将其显示在 UI 中
            fragmentManager.beginTransaction().setCustomAnimations(
                R.anim.nav_default_enter_anim,
                R.anim.nav_default_exit_anim,
                R.anim.nav_default_pop_enter_anim,
                R.anim.nav_default_pop_exit_anim,
            )
                .attach(selectedFragment).setPrimaryNavigationFragment(selectedFragment).apply {
                    for (i in 0 until graphIdToTagMap.size()) {
                        val tag = graphIdToTagMap.valueAt(i)
                        if (tag != newlySelectedItemTag) {
                            detach(fragmentManager.findFragmentByTag(firstFragmentTag)!!)
                        }
                    }
                }.addToBackStack(firstFragmentTag).setReorderingAllowed(true).commit()
        }
        selectedItemTag.element = newlySelectedItemTag
        isOnFirstFragment.element = selectedItemTag.element == firstFragmentTag
        selectedNavController.value = selectedFragment.navController
        return true
    }
}
