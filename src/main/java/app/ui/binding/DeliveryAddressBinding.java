/*
 * Wraps one address row's root and its two text views. bind finds them once in a view inflated
 * elsewhere, so the row can be updated without further lookups. A missing view ends the binding
 * with an exception, never a partial result.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welrovel.android.R;

/**
 * View binding for <code>item_home_delivery_address</code>: the delivery address row of the
 * slot selection list.
 */
public final class DeliveryAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView homeDeliveryAddress;

  @NonNull
  public final TextView homeDeliveryChangeAddress;

  /**
   * Only bind calls this, after both lookups succeeded, so neither text field is ever null.
   */
  private DeliveryAddressBinding(@NonNull ConstraintLayout rootView, @NonNull TextView homeDeliveryAddress, @NonNull TextView homeDeliveryChangeAddress) {
    this.rootView = rootView;
    this.homeDeliveryAddress = homeDeliveryAddress;
    this.homeDeliveryChangeAddress = homeDeliveryChangeAddress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryAddressBinding bind(@NonNull View rootView) {
    // The first view not found stops the lookups; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.home_delivery_address;
      TextView homeDeliveryAddress = ViewBindings.findChildViewById(rootView, id);
      if (homeDeliveryAddress == null) {
        break missingId;
      }

      // Tried only after the address text was found; if both views are missing, the exception
      // names home_delivery_address.
      id = R.id.home_delivery_change_address;
      TextView homeDeliveryChangeAddress = ViewBindings.findChildViewById(rootView, id);
      if (homeDeliveryChangeAddress == null) {
        break missingId;
      }

      // Throws ClassCastException instead if the row's root is not a ConstraintLayout.
      return new DeliveryAddressBinding((ConstraintLayout) rootView, homeDeliveryAddress, homeDeliveryChangeAddress);
    }
    // getResourceName gives the id in its full package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
