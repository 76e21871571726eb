package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import com.welrovel.android.R;

import v2.a_2;
import v2.b_2;

/**
 * Only the top container is kept. The homescreen fragment container must exist but is not stored.
 */
public final class BonusLandingBinding implements a_2 {
  @NonNull
  public final FrameLayout topContainer;

  public BonusLandingBinding(@NonNull FrameLayout topContainer) {
    this.topContainer = topContainer;
  }

  @NonNull
  public static BonusLandingBinding bind(@NonNull View rootView) {
    int id;
    // A missing view exits this block with id set to it. The root type is checked only after both
    // lookups pass.
    missingId: {
      id = R.id.bonus_landing_homescreen_container;
      FragmentContainerView bonusLandingHomescreenContainer =
          (FragmentContainerView) b_2.findChildViewById(rootView, id);
      if (bonusLandingHomescreenContainer == null) {
        break missingId;
      }

      id = R.id.bonus_landing_top_container;
      FrameLayout topContainer = (FrameLayout) b_2.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // The root has to be a NestedScrollView, although it is not kept.
      NestedScrollView nestedScrollView = (NestedScrollView) rootView;
      return new BonusLandingBinding(topContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
