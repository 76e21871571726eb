/*
 * Wraps an already inflated slot-header view. bind finds its single TextView child, casts the root
 * to FrameLayout and keeps both, and throws if the child is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welrovel.android.R;

/**
 * View binding for <code>item_home_delivery_slot_header</code>: the heading above the slots.
 */
public final class DeliverySlotHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView homeDeliverySlotsHeader;

  private DeliverySlotHeaderBinding(@NonNull FrameLayout rootView, @NonNull TextView homeDeliverySlotsHeader) {
    this.rootView = rootView;
    this.homeDeliverySlotsHeader = homeDeliverySlotsHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view object that was passed to bind, after the cast, so callers work with
    // that view itself.
    return rootView;
  }

  @NonNull
  public static DeliverySlotHeaderBinding bind(@NonNull View rootView) {
    // The first view not found stops the lookups; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.home_delivery_slots_header;
      TextView homeDeliverySlotsHeader = ViewBindings.findChildViewById(rootView, id);
      if (homeDeliverySlotsHeader == null) {
        break missingId;
      }

      return new DeliverySlotHeaderBinding((FrameLayout) rootView, homeDeliverySlotsHeader);
    }
    // Only a break reaches here, with id still set to R.id.home_delivery_slots_header, so the
    // message ends in that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
