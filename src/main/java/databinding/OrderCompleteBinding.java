/*
 * Binds the order-complete layout: its root ScrollView, three sections bound as OcSectionBinding,
 * the payment and details parts with their own bindings, and the done button. bind looks up each
 * child by id in layout order and wraps the included parts in their nested bindings. It builds the
 * instance only when all six children are found; otherwise it throws, naming the first id that was
 * missing. getRoot returns the scroll view passed to bind.
 */
package databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.OcSectionBinding;
import app.ui.binding.OrderDetailsBinding;
import app.ui.binding.OrderPaymentBinding;
import com.welrovel.android.R;

/**
 * View binding for <code>fragment_order_complete</code>: the receipt shown after a card top-up.
 */
public final class OrderCompleteBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final OcSectionBinding topUpSection;

  @NonNull
  public final OcSectionBinding dateSection;

  @NonNull
  public final OcSectionBinding seldeNexSection;

  @NonNull
  public final OrderPaymentBinding paymentSection;

  @NonNull
  public final OrderDetailsBinding orderDetails;

  @NonNull
  public final TextView doneButton;

  private OrderCompleteBinding(@NonNull ScrollView rootView, @NonNull OcSectionBinding topUpSection, @NonNull OcSectionBinding dateSection, @NonNull OcSectionBinding seldeNexSection, @NonNull OrderPaymentBinding paymentSection, @NonNull OrderDetailsBinding orderDetails, @NonNull TextView doneButton) {
    this.rootView = rootView;
    this.topUpSection = topUpSection;
    this.dateSection = dateSection;
    this.seldeNexSection = seldeNexSection;
    this.paymentSection = paymentSection;
    this.orderDetails = orderDetails;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderCompleteBinding bind(@NonNull View rootView) {
    // The first view not found stops the lookups; its id is named in the exception.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. Reaching
    // the return means all six lookups succeeded.
    missingId: {
      id = R.id.top_up_section;
      View topUpSection = ViewBindings.findChildViewById(rootView, id);
      if (topUpSection == null) {
        break missingId;
      }
      // Each included layout gets its own binding, built from the child view found just above.
      OcSectionBinding binding_topUpSection = OcSectionBinding.bind(topUpSection);

      id = R.id.date_section;
      View dateSection = ViewBindings.findChildViewById(rootView, id);
      if (dateSection == null) {
        break missingId;
      }
      OcSectionBinding binding_dateSection = OcSectionBinding.bind(dateSection);

      id = R.id.selde_nex_section;
      View seldeNexSection = ViewBindings.findChildViewById(rootView, id);
      if (seldeNexSection == null) {
        break missingId;
      }
      OcSectionBinding binding_seldeNexSection = OcSectionBinding.bind(seldeNexSection);

      id = R.id.payment_section;
      View paymentSection = ViewBindings.findChildViewById(rootView, id);
      if (paymentSection == null) {
        break missingId;
      }
      OrderPaymentBinding binding_paymentSection = OrderPaymentBinding.bind(paymentSection);

      id = R.id.order_details;
      View orderDetails = ViewBindings.findChildViewById(rootView, id);
      if (orderDetails == null) {
        break missingId;
      }
      OrderDetailsBinding binding_orderDetails = OrderDetailsBinding.bind(orderDetails);

      id = R.id.done_button;
      // findChildViewById is generic, so the assignment casts to TextView; a view of another type
      // fails here with a ClassCastException.
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      // The cast assumes the view passed to bind is the layout's ScrollView root; any other root
      // fails here with a ClassCastException.
      return new OrderCompleteBinding((ScrollView) rootView, binding_topUpSection, binding_dateSection, binding_seldeNexSection, binding_paymentSection, binding_orderDetails, doneButton);
    }
    // getResourceName turns the numeric id into its full name, ending for example in
    // id/done_button, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
