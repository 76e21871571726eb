/*
 * Binds an order summary module whose root is a LinearLayout and exposes a card, a progress bar
 * and five text views. Both inflate overloads produce a fresh view and pass it to bind. The
 * one-argument form uses no parent, so the view is detached and gets no layout params from a
 * container. bind checks eight IDs in a fixed order and throws on the first one missing, naming
 * it. The last ID checked is required but is not kept in the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ModuleOrderBinding implements ViewBinding {
  public final LinearLayout root;

  public final CardView moduleOrderCard;

  public final TextView orderDeliverDateTextView;

  public final TextView orderDeliverDateTitleTextView;

  public final TextView orderNumberTextView;

  public final ProgressBar orderProgress;

  public final TextView orderStatusTextView;

  public final TextView orderTitleTextView;

  public ModuleOrderBinding(LinearLayout root, CardView moduleOrderCard,
      TextView orderDeliverDateTextView, TextView orderDeliverDateTitleTextView,
      TextView orderNumberTextView, ProgressBar orderProgress, TextView orderStatusTextView,
      TextView orderTitleTextView) {
    this.root = root;
    this.moduleOrderCard = moduleOrderCard;
    this.orderDeliverDateTextView = orderDeliverDateTextView;
    this.orderDeliverDateTitleTextView = orderDeliverDateTitleTextView;
    this.orderNumberTextView = orderNumberTextView;
    this.orderProgress = orderProgress;
    this.orderStatusTextView = orderStatusTextView;
    this.orderTitleTextView = orderTitleTextView;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * With parent null and attachToParent false, the two-argument form never calls addView, so no
   * parent is needed.
   */
  public static ModuleOrderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModuleOrderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here even when attaching, so inflate returns the inflated module view
    // rather than the parent.
    final View root = inflater.inflate(R.layout.module_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModuleOrderBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.module_order_card;
      final CardView moduleOrderCard = ViewBindings.findChildViewById(root, R.id.module_order_card);
      if (moduleOrderCard == null) {
        break missingId;
      }

      id = R.id.module_order_deliver_date_text_view;
      final TextView orderDeliverDateTextView = ViewBindings.findChildViewById(root, R.id.module_order_deliver_date_text_view);
      if (orderDeliverDateTextView == null) {
        break missingId;
      }

      id = R.id.module_order_deliver_date_title_text_view;
      final TextView orderDeliverDateTitleTextView = ViewBindings.findChildViewById(root, R.id.module_order_deliver_date_title_text_view);
      if (orderDeliverDateTitleTextView == null) {
        break missingId;
      }

      id = R.id.module_order_number_text_view;
      final TextView orderNumberTextView = ViewBindings.findChildViewById(root, R.id.module_order_number_text_view);
      if (orderNumberTextView == null) {
        break missingId;
      }

      id = R.id.module_order_progress;
      final ProgressBar orderProgress = ViewBindings.findChildViewById(root, R.id.module_order_progress);
      if (orderProgress == null) {
        break missingId;
      }

      id = R.id.module_order_status_text_view;
      final TextView orderStatusTextView = ViewBindings.findChildViewById(root, R.id.module_order_status_text_view);
      if (orderStatusTextView == null) {
        break missingId;
      }

      id = R.id.module_order_title;
      final TextView orderTitleTextView = ViewBindings.findChildViewById(root, R.id.module_order_title);
      if (orderTitleTextView == null) {
        break missingId;
      }

      // This divider must exist for bind to succeed, but the binding has no field for it, so it
      // cannot be reached through this object.
      id = R.id.module_store_divider;
      final View moduleStoreDivider = ViewBindings.findChildViewById(root, R.id.module_store_divider);
      if (moduleStoreDivider == null) {
        break missingId;
      }

      // The cast to LinearLayout happens after every lookup, so a missing child is reported before
      // a wrong root type would raise ClassCastException.
      return new ModuleOrderBinding((LinearLayout) root, moduleOrderCard, orderDeliverDateTextView,
          orderDeliverDateTitleTextView, orderNumberTextView, orderProgress, orderStatusTextView,
          orderTitleTextView);
    }
    // Example: if the card and date views exist but the progress bar does not, id was last set to
    // R.id.module_order_progress and the message names that resource.
    final String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
