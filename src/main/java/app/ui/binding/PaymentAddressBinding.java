/*
 * Wraps an existing ConstraintLayout payment address view, exposing a change action, the address
 * text and a title. bind looks up the three ids in that order, casts the root and constructs the
 * binding. Otherwise it throws naming the first id that has no matching descendant.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentAddressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView paymentAddressChange;

  @NonNull
  public final TextView paymentAddressText;

  @NonNull
  public final TextView paymentAddressTitle;

  /**
   * Change, text and title are all TextView, so the order change, text, title must be kept by hand
   * at every call.
   */
  public PaymentAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView paymentAddressChange, @NonNull TextView paymentAddressText,
      @NonNull TextView paymentAddressTitle) {
    this.rootView = rootView;
    this.paymentAddressChange = paymentAddressChange;
    this.paymentAddressText = paymentAddressText;
    this.paymentAddressTitle = paymentAddressTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * findChildViewById searches below the root only, so the root itself cannot satisfy one of these
   * ids.
   */
  @NonNull
  public static PaymentAddressBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.payment_address_change;
      TextView paymentAddressChange = ViewBindings.findChildViewById(rootView, id);
      if (paymentAddressChange == null) {
        break missingId;
      }

      id = R.id.payment_address_text;
      TextView paymentAddressText = ViewBindings.findChildViewById(rootView, id);
      if (paymentAddressText == null) {
        break missingId;
      }

      id = R.id.payment_address_title;
      TextView paymentAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (paymentAddressTitle == null) {
        break missingId;
      }

      return new PaymentAddressBinding((ConstraintLayout) rootView, paymentAddressChange,
          paymentAddressText, paymentAddressTitle);
    }
    // id still holds the lookup that broke out; a view missing the title reports
    // payment_address_title after the two earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
