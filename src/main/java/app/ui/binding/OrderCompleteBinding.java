/*
 * Wraps an existing ConstraintLayout order-complete view with a call-to-action text, an image and
 * a title. bind looks them up in the order cta, image, title, then casts the root and builds the
 * binding. Otherwise it throws with the resource name of the first id not found.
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

public final class OrderCompleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cta;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * The image comes first here although bind finds the call-to-action first; the two TextView
   * parameters, cta and title, can be swapped without a compile error.
   */
  public OrderCompleteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image, @NonNull TextView cta,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cta = cta;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderCompleteBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.order_complete_cta;
      TextView cta = ViewBindings.findChildViewById(rootView, id);
      if (cta == null) {
        break missingId;
      }

      id = R.id.order_complete_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.order_complete_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Fails fast if the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;
      return new OrderCompleteBinding(root, image, cta, title);
    }
    // Reached only via break; a view lacking the image throws naming order_complete_image, and the
    // title is left unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
