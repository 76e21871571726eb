/*
 * Binds the store header layout by looking up the subtext, title and wishlist views in that order.
 * It fails with a NullPointerException naming the first one that is absent, and the root must be a
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the store header views and their ConstraintLayout root.
 */
public final class StoreHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView subtext;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView wishlist;

  /**
   * Parameter order differs from field order: wishlist comes before subtext and title, so callers
   * must pass the image second.
   */
  public StoreHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView wishlist, @NonNull TextView subtext,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.subtext = subtext;
    this.title = title;
    this.wishlist = wishlist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits early at the first missing view; id is set before each lookup so the
    // throw below reports that view.
    missingId: {
      id = R.id.store_header_subtext;
      TextView storeHeaderSubtext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderSubtext == null) {
        break missingId;
      }

      id = R.id.store_header_title;
      TextView storeHeaderTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderTitle == null) {
        break missingId;
      }

      id = R.id.store_header_wishlist;
      ImageView storeHeaderWishlist = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (storeHeaderWishlist == null) {
        break missingId;
      }

      // The root has to be a ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
      // The arguments are reordered here to match the constructor: wishlist, then subtext, then
      // title.
      return new StoreHeaderBinding(constraintLayout, storeHeaderWishlist, storeHeaderSubtext, storeHeaderTitle);
    }
    // getResourceName turns the numeric ID into its full name; for example, when only the wishlist
    // is missing, the name ends in id/store_header_wishlist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
