/*
 * Keeps a bottom navigation bar in step with fragment back-stack changes. On each change it
 * selects the first tab's item when the shared flag shows the user is not on the first fragment
 * and no back-stack entry carries the first fragment's tag. It then navigates the currently
 * selected NavController to its graph when that controller has no current destination. The flag,
 * graph ID and selected controller are held in mutable holders shared with the caller, so each
 * change reads their latest values.
 */
package ui.navigation;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.lifecycle.MutableLiveData;
import androidx.navigation.NavController;

import java.util.Objects;

import kotlin.jvm.internal.Ref;

public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    /**
     * Ref holders are shared by reference, so updates the caller makes after construction are seen
     * here.
     */
    public final Ref.BooleanRef isOnFirstFragment;
    public final FragmentManager fragmentManager;
    public final String firstFragmentTag;
    public final BottomNavigationView navigationView;
    public final Ref.IntRef firstFragmentGraphId;
    public final MutableLiveData<NavController> selectedNavController;

    public BackStackListener(Ref.BooleanRef isOnFirstFragment,
                             FragmentManager fragmentManager,
                             String firstFragmentTag,
                             BottomNavigationView navigationView,
                             Ref.IntRef firstFragmentGraphId,
                             MutableLiveData<NavController> selectedNavController) {
        this.isOnFirstFragment = isOnFirstFragment;
        this.fragmentManager = fragmentManager;
        this.firstFragmentTag = firstFragmentTag;
        this.navigationView = navigationView;
        this.firstFragmentGraphId = firstFragmentGraphId;
        this.selectedNavController = selectedNavController;
    }

    /**
     * Runs on every back-stack change, so both checks are repeated each time.
     */
    @Override
    public void onBackStackChanged() {
        // When the back stack changes, we need to update the selected
        // item in the BottomNavigationView.

        // Check if the first item is checked
        if (!isOnFirstFragment.element
                // And check if the first fragment is on the backstack
                && !isFirstFragmentOnBackStack(fragmentManager, firstFragmentTag)
        ) {
            // Select first item
            navigationView.setSelectedItemId(firstFragmentGraphId.element);
        }
        // A controller without a current destination is navigated to its graph
        NavController navController = selectedNavController.getValue();
        if (navController != null && navController.getCurrentDestination() == null) {
            // Navigating to the graph's own ID shows that graph's start destination.
            navController.navigate(navController.getGraph().getId());
        }
    }

    /**
     * Linear scan of back-stack entries by name; with entries "a" and "home" and tag "home" it
     * returns true at index 1. Objects.equals lets a null tag match an entry with no name.
     */
    private static boolean isFirstFragmentOnBackStack(FragmentManager fragmentManager, String firstFragmentTag) {
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        for (int index = 0; index < backStackEntryCount; index++) {
            if (Objects.equals(fragmentManager.getBackStackEntryAt(index).getName(), firstFragmentTag)) {
                return true;
            }
        }
        return false;
    }
}
