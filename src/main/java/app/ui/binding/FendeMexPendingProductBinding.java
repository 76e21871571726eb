/*
 * Binds one item_scan_and_go_pending_product row, a ConstraintLayout holding barcode, name and
 * quantity text views. inflate creates the row from that layout, optionally adds it to the parent
 * and then runs bind; bind can also be called directly on a row that already exists. bind checks
 * the three ids in the order barcode, name, quantity and throws at the first one absent. A single
 * missing view therefore fails the whole binding rather than leaving a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FendeMexPendingProductBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView barcodeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView quantityText;

  /**
   * The three TextView parameters must be passed in barcode, name, quantity order; the compiler
   * cannot catch a swap.
   */
  public FendeMexPendingProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView barcodeText, @NonNull TextView nameText, @NonNull TextView quantityText) {
    this.rootView = rootView;
    this.barcodeText = barcodeText;
    this.nameText = nameText;
    this.quantityText = quantityText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FendeMexPendingProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached but with the parent's layout parameters; attachment is done below only
    // when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_scan_and_go_pending_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FendeMexPendingProductBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.scan_and_go_product_barcode;
      TextView barcodeText = ViewBindings.findChildViewById(rootView, id);
      if (barcodeText == null) {
        break missingId;
      }

      id = R.id.scan_and_go_product_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.scan_and_go_product_quantity;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      return new FendeMexPendingProductBinding((ConstraintLayout) rootView, barcodeText, nameText,
          quantityText);
    }
    // id still names the failed lookup; a row without the name view, for instance, throws with the
    // resource name of scan_and_go_product_name, and quantity is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
