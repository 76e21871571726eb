/*
 * Inflates or binds fragment_onboarding and holds its pager, page indicator and three text-view
 * buttons. inflate produces the tree and passes it to bind. bind finds each child in a fixed order
 * and then casts the root to ConstraintLayout. The first absent child ends binding with a
 * NullPointerException naming its id, and the root type is checked only after all five children
 * are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.welrovel.android.R;
import com.cyrolor.framework.nnviews.imaging.NNPagerIndicators;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OnboardingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final NNPagerIndicators indicator;

  @NonNull
  public final TextView primaryButton;

  @NonNull
  public final TextView secondaryButton;

  @NonNull
  public final TextView skipButton;

  public OnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager pager,
      @NonNull NNPagerIndicators indicator, @NonNull TextView primaryButton,
      @NonNull TextView secondaryButton, @NonNull TextView skipButton) {
    this.rootView = rootView;
    this.pager = pager;
    this.indicator = indicator;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.skipButton = skipButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for layout params but attached only when
    // attachToParent is true, and in that case a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The order here decides which id is reported. For example, with the indicator and the skip
      // button both missing, the message names onboarding_pager_indicator.
      id = R.id.onboarding_pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.onboarding_pager_indicator;
      // The cast assumes the view under this id is an NNPagerIndicators, and any other type throws
      // ClassCastException.
      NNPagerIndicators indicator = (NNPagerIndicators) ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.onboarding_primary_button;
      TextView primaryButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.onboarding_secondary_button;
      TextView secondaryButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.onboarding_skip_button;
      TextView skipButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ConstraintLayout surfaces only after
      // every child lookup succeeds.
      return new OnboardingBinding((ConstraintLayout) rootView, pager, indicator, primaryButton,
          secondaryButton, skipButton);
    }
    // getResourceName resolves the id that was being searched when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
