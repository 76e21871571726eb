/*
 * Wraps the payment screen's root. bind finds the billing address view and wraps it in its own
 * PaymentAddressBinding, then finds the PaymentWebView, and keeps both with the root cast to
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welrovel.android.R;
import com.welrovel.android.views.PaymentWebView;

/**
 * View binding for <code>fragment_payment</code>: the billing address panel above the top-up
 * payment web view.
 */
public final class FragmentPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the address layout. Its root is the payment_address view found under this
   * screen's root.
   */
  @NonNull
  public final PaymentAddressBinding paymentAddress;

  @NonNull
  public final PaymentWebView paymentWebView;

  private FragmentPaymentBinding(@NonNull ConstraintLayout rootView, @NonNull PaymentAddressBinding paymentAddress, @NonNull PaymentWebView paymentWebView) {
    this.rootView = rootView;
    this.paymentAddress = paymentAddress;
    this.paymentWebView = paymentWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentBinding bind(@NonNull View rootView) {
    // The first view not found stops the lookups; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.payment_address;
      View paymentAddress = ViewBindings.findChildViewById(rootView, id);
      if (paymentAddress == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, so this call runs before
      // payment_web_view is looked up. A missing web view is reported only after this call has
      // returned, and the exception then names payment_web_view.
      PaymentAddressBinding binding_paymentAddress = PaymentAddressBinding.bind(paymentAddress);

      id = R.id.payment_web_view;
      PaymentWebView paymentWebView = ViewBindings.findChildViewById(rootView, id);
      if (paymentWebView == null) {
        break missingId;
      }

      return new FragmentPaymentBinding((ConstraintLayout) rootView, binding_paymentAddress, paymentWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
