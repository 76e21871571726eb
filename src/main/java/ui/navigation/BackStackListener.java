package ui.navigation;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.Objects;

import yg.x_2;
import yg.y_2;

/**
 * Keeps the BottomNavigationView selection in step with the fragment back stack; it does its work
 * only when registered on fragmentManager.
 */
public final class BackStackListener implements FragmentManager.OnBackStackChangedListener {

    public final x_2 isOnFirstFragment;
    public final FragmentManager fragmentManager;
    public final String firstFragmentTag;
    public final BottomNavigationView navigationView;
    public final y_2 firstFragmentGraphId;
    public final androidx.lifecycle.x_2 selectedNavController;

    public BackStackListener(x_2 isOnFirstFragment,
                             FragmentManager fragmentManager,
                             String firstFragmentTag,
                             BottomNavigationView navigationView,
                             y_2 firstFragmentGraphId,
                             androidx.lifecycle.x_2 selectedNavController) {
        this.isOnFirstFragment = isOnFirstFragment;
        this.fragmentManager = fragmentManager;
        this.firstFragmentTag = firstFragmentTag;
        this.navigationView = navigationView;
        this.firstFragmentGraphId = firstFragmentGraphId;
        this.selectedNavController = selectedNavController;
    }

    @Override
    public void onBackStackChanged() {
        // When the back stack changes, we need to update the selected
        // item in the BottomNavigationView.

        // Check if the first item is checked
        if (!isOnFirstFragment.g
                // And check if the first fragment is on the backstack
                && !isFirstFragmentOnBackStack(fragmentManager, firstFragmentTag)
        ) {
            // Select first item
            navigationView.setSelectedItemId(firstFragmentGraphId.g);
        }
        // A controller without a current destination is navigated to its graph
        d2.l_2 navController = (d2.l_2) selectedNavController.getValue();
        // The value is null until a controller has been set; in that case only the first-item
        // check runs.
        if (navController != null && navController.getCurrentDestination() == null) {
            navController.navigate(navController.getGraph().getId());
        }
    }

    /**
     * Scans every entry, so the cost grows with back stack depth; an empty stack returns false.
     */
    private static boolean isFirstFragmentOnBackStack(FragmentManager fragmentManager, String firstFragmentTag) {
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        for (int index = 0; index < backStackEntryCount; index++) {
            // Objects.equals lets a null tag match entries that were added without a name.
            if (Objects.equals(fragmentManager.getBackStackEntryAt(index).getName(), firstFragmentTag)) {
                return true;
            }
        }
        return false;
    }
}
