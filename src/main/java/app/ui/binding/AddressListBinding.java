/*
 * Holds the add button and the recycler of a layout whose root is a ConstraintLayout. bind looks
 * up the two ids in order and throws with the resource name of the first one missing; only when
 * both are found does it cast the root and build the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the root, add button and list of the address list layout.
 */
public final class AddressListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addressAddButton;

  @NonNull
  public final RecyclerView addressRecycler;

  public AddressListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addressAddButton,
      @NonNull RecyclerView addressRecycler) {
    this.rootView = rootView;
    this.addressAddButton = addressAddButton;
    this.addressRecycler = addressRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressListBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so after a break it names the absent view. If address_add_button is
    // missing, the recycler is never looked up and the message names the button.
    int id;
    missingId: {
      id = R.id.address_add_button;
      TextView addressAddButton = ViewBindings.findChildViewById(rootView, id);
      if (addressAddButton == null) {
        break missingId;
      }

      id = R.id.address_recycler;
      RecyclerView addressRecycler = ViewBindings.findChildViewById(rootView, id);
      if (addressRecycler == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;
      return new AddressListBinding(root, addressAddButton, addressRecycler);
    }
    // Every missing id ends here as a NullPointerException whose text is "Missing required view
    // with ID: " followed by the resource name. A root of the wrong type fails instead at the cast
    // above, with ClassCastException, and only after both ids were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
