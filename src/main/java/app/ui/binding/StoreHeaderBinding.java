package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import v2.a_2;
import v2.b_2;

/**
 * Binds the store header views. The ConstraintLayout root is checked in bind but not stored.
 */
public final class StoreHeaderBinding implements a_2 {
  @NonNull
  public final TextView subtext;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView wishlist;

  /**
   * wishlist comes first, unlike the field order. subtext and title share a type, so swapping them
   * compiles without complaint.
   */
  public StoreHeaderBinding(@NonNull ImageView wishlist, @NonNull TextView subtext,
      @NonNull TextView title) {
    this.subtext = subtext;
    this.title = title;
    this.wishlist = wishlist;
  }

  @NonNull
  public static StoreHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still naming that view, which the exception below reports.
    missingId: {
      id = R.id.store_header_subtext;
      TextView storeHeaderSubtext = (TextView) b_2.findChildViewById(rootView, id);
      if (storeHeaderSubtext == null) {
        break missingId;
      }

      id = R.id.store_header_title;
      TextView storeHeaderTitle = (TextView) b_2.findChildViewById(rootView, id);
      if (storeHeaderTitle == null) {
        break missingId;
      }

      id = R.id.store_header_wishlist;
      ImageView storeHeaderWishlist = (ImageView) b_2.findChildViewById(rootView, id);
      if (storeHeaderWishlist == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout, although it is not kept.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      return new StoreHeaderBinding(storeHeaderWishlist, storeHeaderSubtext, storeHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
