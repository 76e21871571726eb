package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.android.R;

import v2.ViewBinding;
import v2.ViewBindings;

/**
 * Binds the add button and list of the address list layout. The root is only type-checked, not
 * stored.
 */
public final class AddressListBinding implements ViewBinding {
  @NonNull
  public final TextView addressAddButton;

  @NonNull
  public final RecyclerView addressRecycler;

  public AddressListBinding(@NonNull TextView addressAddButton,
      @NonNull RecyclerView addressRecycler) {
    this.addressAddButton = addressAddButton;
    this.addressRecycler = addressRecycler;
  }

  @NonNull
  public static AddressListBinding bind(@NonNull View rootView) {
    // id keeps the last ID looked up, so the exception below names the first missing view.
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
      return new AddressListBinding(addressAddButton, addressRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
