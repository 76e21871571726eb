/*
 * Wraps an existing ConstraintLayout-rooted home delivery view, exposing its three buttons and
 * title as TextView fields. bind requires five ids, starting with an image that must be present
 * but is not kept by the binding. It throws with the resource name of the first id missing, and
 * only after all five are found does it cast the root and construct the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeDeliveryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView primaryButton;

  @NonNull
  public final TextView secondaryButton;

  @NonNull
  public final TextView thirdButton;

  @NonNull
  public final TextView title;

  /**
   * Takes the primary, secondary and third buttons and then the title, the same order bind passes
   * them; all four are TextView, so the compiler does not check the order.
   */
  public HomeDeliveryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView primaryButton, @NonNull TextView secondaryButton,
      @NonNull TextView thirdButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.thirdButton = thirdButton;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeDeliveryBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // The image lookup gates the whole bind: if it is missing, the exception names
      // home_delivery_image and no button or title is looked up.
      id = R.id.home_delivery_image;
      ImageView homeDeliveryImage = ViewBindings.findChildViewById(rootView, id);
      if (homeDeliveryImage == null) {
        break missingId;
      }

      id = R.id.home_delivery_primary_button;
      TextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.home_delivery_secondary_button;
      TextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.home_delivery_third_button;
      TextView thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.home_delivery_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Fails fast if the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;
      return new HomeDeliveryBinding(root, primaryButton, secondaryButton, thirdButton, title);
    }
    // Reached only via break; a layout with an image and a primary button but no secondary button
    // reports home_delivery_secondary_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
