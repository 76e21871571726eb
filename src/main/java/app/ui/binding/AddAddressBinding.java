package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Keeps the root and the button. The fragment container is not held by this binding.
 */
public final class AddAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addAddressButton;

  public AddAddressBinding(@NonNull ConstraintLayout rootView, @NonNull TextView addAddressButton) {
    this.rootView = rootView;
    this.addAddressButton = addAddressButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_address_button;
      TextView addAddressButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addAddressButton == null) {
        break missingId;
      }

      // The fragment container must exist for bind to succeed, even though no field holds it.
      id = R.id.add_address_fragment_container;
      FrameLayout addAddressFragmentContainer =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (addAddressFragmentContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the root is not a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new AddAddressBinding(constraintLayout, addAddressButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
