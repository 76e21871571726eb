package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import v2.ViewBinding;
import v2.ViewBindings;

/**
 * Keeps only the button. The root and the fragment container are not held by this binding.
 */
public final class AddAddressBinding implements ViewBinding {
  @NonNull
  public final TextView addAddressButton;

  public AddAddressBinding(@NonNull TextView addAddressButton) {
    this.addAddressButton = addAddressButton;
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

      // This cast still throws ClassCastException when the root is not a ConstraintLayout,
      // although the result is not passed on.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new AddAddressBinding(addAddressButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
