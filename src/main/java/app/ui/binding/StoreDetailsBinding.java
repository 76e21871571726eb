/*
 * Gives typed access to the fragment_store_details layout, whose root is a ScrollView. inflate
 * creates it from the layout resource and hands the root to bind. bind looks up thirteen ids in a
 * fixed order and throws with the name of the first one missing. Three of the found views are
 * wrapped in their own nested bindings, one StoreHeaderBinding and two StoreOptionBinding. A
 * barrier, a guideline, two icons and a divider must be present but are not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.gms.maps.MapView;
import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoreDetailsBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView mapNavigateButton;

  @NonNull
  public final TextView storeDetailsAddress;

  /**
   * Nested binding for the header view; reach the header's children through it.
   */
  @NonNull
  public final StoreHeaderBinding storeDetailsHeader;

  @NonNull
  public final MapView storeDetailsMap;

  /**
   * A separate StoreOptionBinding instance from storeDetailsOption, built from a different view,
   * so each option's icon, titles and see-more text are reached independently.
   */
  @NonNull
  public final StoreOptionBinding storeDetailsOpeningOption;

  /**
   * Built by its own StoreOptionBinding.bind call on the store_details_option view, apart from the
   * opening option.
   */
  @NonNull
  public final StoreOptionBinding storeDetailsOption;

  @NonNull
  public final TextView storeDetailsPhone;

  @NonNull
  public final ImageView storeDetailsSign;

  public StoreDetailsBinding(@NonNull ScrollView rootView,
      @NonNull ImageView mapNavigateButton, @NonNull TextView storeDetailsAddress,
      @NonNull StoreHeaderBinding storeDetailsHeader, @NonNull MapView storeDetailsMap,
      @NonNull StoreOptionBinding storeDetailsOpeningOption,
      @NonNull StoreOptionBinding storeDetailsOption, @NonNull TextView storeDetailsPhone,
      @NonNull ImageView storeDetailsSign) {
    this.rootView = rootView;
    this.mapNavigateButton = mapNavigateButton;
    this.storeDetailsAddress = storeDetailsAddress;
    this.storeDetailsHeader = storeDetailsHeader;
    this.storeDetailsMap = storeDetailsMap;
    this.storeDetailsOpeningOption = storeDetailsOpeningOption;
    this.storeDetailsOption = storeDetailsOption;
    this.storeDetailsPhone = storeDetailsPhone;
    this.storeDetailsSign = storeDetailsSign;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the ScrollView itself rather than the parent, so
    // bind receives the layout root; when attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_store_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreDetailsBinding bind(@NonNull View rootView) {
    int id;
    // A break anywhere in this block, including inside a nested bind, leaves the return unreached.
    // Because checks run in order, a missing address_barrier is reported even if later views are
    // also absent.
    missingId: {
      id = R.id.address_barrier;
      // The barrier must exist, and its absence makes bind throw, but it is not passed to the
      // constructor; the same holds for the guideline, the two icons and the top divider below.
      Barrier addressBarrier = ViewBindings.findChildViewById(rootView, id);
      if (addressBarrier == null) {
        break missingId;
      }

      id = R.id.map_navigate_button;
      ImageView mapNavigateButton = ViewBindings.findChildViewById(rootView, id);
      if (mapNavigateButton == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.store_details_address;
      TextView storeDetailsAddress = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailsAddress == null) {
        break missingId;
      }

      id = R.id.store_details_address_icon;
      ImageView storeDetailsAddressIcon = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailsAddressIcon == null) {
        break missingId;
      }

      id = R.id.store_details_header;
      View storeDetailsHeader = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailsHeader == null) {
        break missingId;
      }
      // The header view is wrapped right after it is found, before the map lookup, and the
      // constructor stores the wrapper rather than the raw view.
      StoreHeaderBinding binding_storeDetailsHeader = StoreHeaderBinding.bind(storeDetailsHeader);

      id = R.id.store_details_map;
      MapView storeDetailsMap = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailsMap == null) {
        break missingId;
      }

      id = R.id.store_details_opening_option;
      View storeDetailsOpeningOption = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailsOpeningOption == null) {
        break missingId;
      }
      // StoreOptionBinding.bind checks its own children, so if one of them is missing it throws
      // with that child's id, for example store_option_title, not an id from this layout.
      StoreOptionBinding binding_storeDetailsOpeningOption = StoreOptionBinding.bind(storeDetailsOpeningOption);

      id = R.id.store_details_option;
      View storeDetailsOption = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailsOption == null) {
        break missingId;
      }
      // Bound the same way as the opening option; a missing child inside this view also throws
      // from StoreOptionBinding.bind before the phone lookup runs.
      StoreOptionBinding binding_storeDetailsOption = StoreOptionBinding.bind(storeDetailsOption);

      id = R.id.store_details_phone;
      TextView storeDetailsPhone = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailsPhone == null) {
        break missingId;
      }

      id = R.id.store_details_phone_icon;
      ImageView storeDetailsPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailsPhoneIcon == null) {
        break missingId;
      }

      id = R.id.store_details_sign;
      ImageView storeDetailsSign = ViewBindings.findChildViewById(rootView, id);
      if (storeDetailsSign == null) {
        break missingId;
      }

      id = R.id.top_divider;
      // Typed as plain View, so any view type carrying this id satisfies the check.
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups and all three nested binds succeed; a root that is
      // not a ScrollView throws ClassCastException here.
      return new StoreDetailsBinding((ScrollView) rootView, mapNavigateButton, storeDetailsAddress,
          binding_storeDetailsHeader, storeDetailsMap, binding_storeDetailsOpeningOption,
          binding_storeDetailsOption, storeDetailsPhone, storeDetailsSign);
    }
    // Reached only by a break in this method, so id names a view of this layout that could not be
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
