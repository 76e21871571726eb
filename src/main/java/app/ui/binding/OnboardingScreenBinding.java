/*
 * Binds an existing onboarding page view and holds its ScrollView root, header text, image and two
 * labels. There is no inflate method, so callers pass a tree inflated elsewhere. bind checks five
 * ids in order and stops at the first absent one with a NullPointerException naming it, and the
 * root cast runs only when all five are present.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OnboardingScreenBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView primaryLabel;

  @NonNull
  public final TextView secondaryLabel;

  public OnboardingScreenBinding(@NonNull ScrollView rootView, @NonNull TextView headerText,
      @NonNull ImageView image, @NonNull TextView primaryLabel, @NonNull TextView secondaryLabel) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.image = image;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingScreenBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.onboarding_header_text;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.onboarding_image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The labels and the inner layout are looked up in id order, so with several missing, the
      // earliest in this sequence is the one named.
      id = R.id.onboarding_primary_label_text;
      TextView primaryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (primaryLabel == null) {
        break missingId;
      }

      // The inner layout is required to be present, but it is not kept in a field. If it is
      // missing, binding aborts before the secondary label is searched.
      id = R.id.onboarding_screen_layout;
      LinearLayout onboardingScreenLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (onboardingScreenLayout == null) {
        break missingId;
      }

      id = R.id.onboarding_secondary_label_text;
      TextView secondaryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryLabel == null) {
        break missingId;
      }

      // Casting here means a root of any type other than ScrollView throws ClassCastException, and
      // only after all lookups have passed.
      return new OnboardingScreenBinding((ScrollView) rootView, headerText, image, primaryLabel,
          secondaryLabel);
    }
    // This is reached only through a break, with id holding the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
