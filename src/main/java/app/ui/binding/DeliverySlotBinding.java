/*
 * Holds one slot row's root and its two text views. bind takes a row that was already inflated, so
 * this class has no inflate methods. It throws NullPointerException naming the first absent id
 * rather than returning a partial binding.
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
 * View binding for <code>item_home_delivery_slot</code>: one bookable delivery slot.
 */
public final class DeliverySlotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView homeDeliverySlotTime;

  @NonNull
  public final TextView homeDeliverySlotPreferred;

  /**
   * Private, so bind is the only way to get an instance and both text views are known to be
   * present.
   */
  private DeliverySlotBinding(@NonNull ConstraintLayout rootView, @NonNull TextView homeDeliverySlotTime, @NonNull TextView homeDeliverySlotPreferred) {
    this.rootView = rootView;
    this.homeDeliverySlotTime = homeDeliverySlotTime;
    this.homeDeliverySlotPreferred = homeDeliverySlotPreferred;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliverySlotBinding bind(@NonNull View rootView) {
    // The first view not found stops the lookups; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.home_delivery_slot_time;
      TextView homeDeliverySlotTime = ViewBindings.findChildViewById(rootView, id);
      if (homeDeliverySlotTime == null) {
        break missingId;
      }

      // If the time view was already missing, this lookup is never made and the exception names
      // home_delivery_slot_time.
      id = R.id.home_delivery_slot_preferred;
      TextView homeDeliverySlotPreferred = ViewBindings.findChildViewById(rootView, id);
      if (homeDeliverySlotPreferred == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even though both
      // text views were found.
      return new DeliverySlotBinding((ConstraintLayout) rootView, homeDeliverySlotTime, homeDeliverySlotPreferred);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
