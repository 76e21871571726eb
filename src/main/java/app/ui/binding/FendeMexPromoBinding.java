/*
 * Binds a promo block made of a ConstraintLayout root with an amount text and a name text. bind
 * looks these up in that order and throws NullPointerException naming the first missing id;
 * otherwise it casts the root and wraps the three views. There is no inflate method, so the root
 * comes from an outer bind that found the block by id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Bound from inside FendeMexProductBinding, so a missing promo view here makes that outer bind
 * fail too.
 */
public final class FendeMexPromoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView promoAmount;

  @NonNull
  public final TextView promoName;

  public FendeMexPromoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView promoAmount,
      @NonNull TextView promoName) {
    this.rootView = rootView;
    this.promoAmount = promoAmount;
    this.promoName = promoName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FendeMexPromoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Amount is checked before name, so when both are missing the message names the amount id.
      id = R.id.scan_and_go_promo_amount;
      TextView promoAmount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (promoAmount == null) {
        break missingId;
      }

      id = R.id.scan_and_go_promo_name;
      TextView promoName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (promoName == null) {
        break missingId;
      }

      // The root passed in is the promo container found by the outer layout, so it must itself be
      // a ConstraintLayout or this cast throws ClassCastException.
      return new FendeMexPromoBinding((ConstraintLayout) rootView, promoAmount, promoName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
