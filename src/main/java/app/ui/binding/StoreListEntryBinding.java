/*
 * Binds a store list row made of a ConstraintLayout root with address, distance and title texts.
 * inflate builds the row from the store list entry layout, optionally attaches it to the parent,
 * and passes it to bind. bind checks the three texts in that order and throws a
 * NullPointerException naming the first absent one.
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

public final class StoreListEntryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView distanceText;

  @NonNull
  public final TextView titleText;

  /**
   * Fields are public, so callers can read the root directly as well as through getRoot.
   */
  public StoreListEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addressText, @NonNull TextView distanceText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.distanceText = distanceText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreListEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached so the parent only supplies layout params; addView below
    // attaches it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_store_list_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreListEntryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException even if child views are missing.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.stores_address_text;
      TextView storesAddressText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storesAddressText == null) {
        break missingId;
      }

      id = R.id.stores_distance_text;
      TextView storesDistanceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storesDistanceText == null) {
        break missingId;
      }

      id = R.id.stores_title_text;
      TextView storesTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storesTitleText == null) {
        break missingId;
      }

      return new StoreListEntryBinding((ConstraintLayout) rootView, storesAddressText,
          storesDistanceText, storesTitleText);
    }
    // For example, a row lacking the distance text stops at stores_distance_text, the title lookup
    // never runs, and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
