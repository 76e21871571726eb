package ui.listeners;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.welrovel.android.base.BaseActivity;

/**
 * Forwards every destination change to the activity. The controller, destination and arguments are
 * all dropped, since applyViewSettings takes none.
 */
public final class ActivityNavigationListener implements NavController.OnDestinationChangedListener {
    public final BaseActivity activity;

    @Override // androidx.navigation.NavController.OnDestinationChangedListener
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle bundle) {
        this.activity.applyViewSettings();
    }

    public ActivityNavigationListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

}
