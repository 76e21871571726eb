/*
 * Wraps an order payment section. bind looks up a header text, a header icon, and text views for
 * the payment option label, the total label, the total value and the payment value, all under a
 * ConstraintLayout root. It keeps every text view in a final field and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.android.R;

/**
 * View binding for the order payment section. The {@code oc_payment_header_icon}
 * {@link android.widget.ImageView} is required but is not exposed as a field.
 */
public final class OrderPaymentBinding implements ViewBinding {
    /**
     * Private, so callers reach the root only through getRoot, while the text views are public
     * fields.
     */
    @NonNull
    private final ConstraintLayout rootView;


    public final TextView paymentHeader;
    public final TextView paymentOptionLabel;
    public final TextView paymentTotalLabel;
    public final TextView paymentTotalValue;
    public final TextView paymentValue;

    /**
     * All five text parameters share the TextView type, so they must come in field order: header,
     * option label, total label, total value, then value.
     */
    public OrderPaymentBinding(@NonNull ConstraintLayout rootView, TextView paymentHeader, TextView paymentOptionLabel, TextView paymentTotalLabel,
            TextView paymentTotalValue, TextView paymentValue) {
        this.rootView = rootView;
        this.paymentHeader = paymentHeader;
        this.paymentOptionLabel = paymentOptionLabel;
        this.paymentTotalLabel = paymentTotalLabel;
        this.paymentTotalValue = paymentTotalValue;
        this.paymentValue = paymentValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static OrderPaymentBinding bind(@NonNull View view) {
        // Lookups run in the order header, icon, option label, total label, total value, value. id
        // always holds the one just tried, so if the total value is missing the message names
        // oc_payment_total_value and oc_payment_value is never searched.
        int id = R.id.oc_payment_header;
        TextView paymentHeader = ViewBindings.findChildViewById(view, id);
        if (paymentHeader != null) {
            id = R.id.oc_payment_header_icon;
            if ((ImageView) ViewBindings.findChildViewById(view, id) != null) {
                id = R.id.oc_payment_option_label;
                TextView paymentOptionLabel = ViewBindings.findChildViewById(view, id);
                if (paymentOptionLabel != null) {
                    id = R.id.oc_payment_total_label;
                    TextView paymentTotalLabel = ViewBindings.findChildViewById(view, id);
                    if (paymentTotalLabel != null) {
                        id = R.id.oc_payment_total_value;
                        TextView paymentTotalValue = ViewBindings.findChildViewById(view, id);
                        if (paymentTotalValue != null) {
                            id = R.id.oc_payment_value;
                            TextView paymentValue = ViewBindings.findChildViewById(view, id);
                            if (paymentValue != null) {
                                // the root view has to be a ConstraintLayout
                                ConstraintLayout root = (ConstraintLayout) view;
                                return new OrderPaymentBinding(root, paymentHeader, paymentOptionLabel, paymentTotalLabel,
                                    paymentTotalValue, paymentValue);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null; a found view of the wrong type
        // fails earlier, with ClassCastException at its assignment or cast.
        throw new NullPointerException(
            "Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
