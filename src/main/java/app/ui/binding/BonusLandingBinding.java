/*
 * Wraps an inflated bonus landing layout whose root is a NestedScrollView. Before exposing
 * anything, it checks that a fragment container and a FrameLayout top container both exist. bind
 * looks the views up in a fixed order and stops at the first one that is absent, reporting its
 * resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The root and the top container are kept. The homescreen fragment container must exist but is
 * not stored.
 */
public final class BonusLandingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout topContainer;

  public BonusLandingBinding(@NonNull NestedScrollView rootView, @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BonusLandingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below while id still
    // holds the ID that was not found; reaching the return skips the throw.
    missingId: {
      id = R.id.bonus_landing_homescreen_container;
      // Looked up only to enforce that the container exists; the reference is dropped, so callers
      // must find it again themselves.
      FragmentContainerView bonusLandingHomescreenContainer =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (bonusLandingHomescreenContainer == null) {
        break missingId;
      }

      id = R.id.bonus_landing_top_container;
      FrameLayout topContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // The root has to be a NestedScrollView.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;
      return new BonusLandingBinding(nestedScrollView, topContainer);
    }
    // For example, if the top container is missing, id is bonus_landing_top_container and the
    // message ends with that ID's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
