/*
 * Binds a product row. inflate creates the row detached, appends it to the parent only when asked,
 * then calls bind. bind finds the promo container by id and passes it to
 * FendeMexPromoBinding.bind, then looks up the name, price and quantity texts. The result exposes
 * the nested promo binding instead of the raw promo view. The first absent id ends in a
 * NullPointerException that carries its resource name.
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

public final class FendeMexProductBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Nested binding for the promo block; its own rootView is the container that this layout finds
   * by the promo id.
   */
  @NonNull
  public final FendeMexPromoBinding discountPromo;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productQuantity;

  public FendeMexProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull FendeMexPromoBinding discountPromo, @NonNull TextView productName,
      @NonNull TextView productPrice, @NonNull TextView productQuantity) {
    this.rootView = rootView;
    this.discountPromo = discountPromo;
    this.productName = productName;
    this.productPrice = productPrice;
    this.productQuantity = productQuantity;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FendeMexProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is a separate step, so bind
    // receives the row itself and not the parent.
    View root = inflater.inflate(R.layout.item_scan_and_go_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FendeMexProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The promo container is found as a plain View and then bound by FendeMexPromoBinding. That
      // call throws its own missing-view error for the promo's children before name, price and
      // quantity are checked.
      id = R.id.scan_and_go_product_discount_promo;
      View discountPromo = ViewBindings.findChildViewById(rootView, id);
      if (discountPromo == null) {
        break missingId;
      }
      FendeMexPromoBinding binding_discountPromo = FendeMexPromoBinding.bind(discountPromo);

      id = R.id.scan_and_go_product_name;
      TextView productName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.scan_and_go_product_price;
      TextView productPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.scan_and_go_product_quantity;
      TextView productQuantity = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productQuantity == null) {
        break missingId;
      }

      // The outer root is cast only here, so any failure from the nested promo bind surfaces
      // before a wrong root type would.
      return new FendeMexProductBinding((ConstraintLayout) rootView, binding_discountPromo,
          productName, productPrice, productQuantity);
    }
    // id still holds the id that failed; if the promo container itself is missing, this is the
    // promo id rather than one of the promo's children.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
