/*
 * Binds one item_scan_and_go_discount row, a ConstraintLayout with a name text view and a value
 * text view. inflate builds the row detached from the parent, attaches it only on request, then
 * calls bind. bind looks up the name, then the value, and throws naming the first id not found.
 * The root cast in bind throws ClassCastException if the row's root is not a ConstraintLayout.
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

public final class FendeMexDiscountItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView fendeMexDiscountName;

  @NonNull
  public final TextView fendeMexDiscountValue;

  public FendeMexDiscountItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fendeMexDiscountName, @NonNull TextView fendeMexDiscountValue) {
    this.rootView = rootView;
    this.fendeMexDiscountName = fendeMexDiscountName;
    this.fendeMexDiscountValue = fendeMexDiscountValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FendeMexDiscountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching lets the inflater derive the row's layout parameters from
    // it; when attachToParent is false the caller adds the row later.
    View root = inflater.inflate(R.layout.item_scan_and_go_discount, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FendeMexDiscountItemBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.scan_and_go_discount_name;
      TextView fendeMexDiscountName = ViewBindings.findChildViewById(rootView, id);
      if (fendeMexDiscountName == null) {
        break missingId;
      }

      id = R.id.scan_and_go_discount_value;
      TextView fendeMexDiscountValue = ViewBindings.findChildViewById(rootView, id);
      if (fendeMexDiscountValue == null) {
        break missingId;
      }

      return new FendeMexDiscountItemBinding((ConstraintLayout) rootView, fendeMexDiscountName,
          fendeMexDiscountValue);
    }
    // Only reached through a break; a row missing the value view reports
    // scan_and_go_discount_value by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
