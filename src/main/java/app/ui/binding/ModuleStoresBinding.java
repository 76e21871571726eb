/*
 * Binds a store module laid out in a LinearLayout, with a card, name, address, opening-times
 * views, direction and heart icons, a progress bar and a see-more text. inflate builds the view,
 * optionally adds it to a parent and passes it to bind. bind looks up fourteen IDs in name order
 * and fails on the first one that is absent. Eleven of those views become public fields. The
 * divider, the opening-times image and the top barrier must exist but are dropped after the check.
 * The one-argument inflate returns a detached view with no parent layout params.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ModuleStoresBinding implements ViewBinding {
  public final LinearLayout root;

  public final TextView moduleStoreAddress;

  public final CardView moduleStoreCard;

  public final ImageView moduleStoreDirection;

  public final ImageView moduleStoreHeart;

  public final TextView moduleStoreName;

  public final TextView moduleStoreOpeningLabel;

  /**
   * This is a ConstraintLayout Group, so changing its visibility applies to the views it
   * references, which this binding does not list.
   */
  public final Group moduleStoreOpeningTimesGroup;

  public final TextView moduleStoreOpeningValue;

  public final ProgressBar moduleStoreProgress;

  public final TextView moduleStoreSeeMore;

  public final TextView moduleStoreTitle;

  /**
   * Parameters follow the same name order as the fields, so adding a view means changing the
   * constructor, the field list and the call in bind together.
   */
  public ModuleStoresBinding(LinearLayout root, TextView moduleStoreAddress,
      CardView moduleStoreCard, ImageView moduleStoreDirection, ImageView moduleStoreHeart,
      TextView moduleStoreName, TextView moduleStoreOpeningLabel,
      Group moduleStoreOpeningTimesGroup, TextView moduleStoreOpeningValue,
      ProgressBar moduleStoreProgress, TextView moduleStoreSeeMore, TextView moduleStoreTitle) {
    this.root = root;
    this.moduleStoreAddress = moduleStoreAddress;
    this.moduleStoreCard = moduleStoreCard;
    this.moduleStoreDirection = moduleStoreDirection;
    this.moduleStoreHeart = moduleStoreHeart;
    this.moduleStoreName = moduleStoreName;
    this.moduleStoreOpeningLabel = moduleStoreOpeningLabel;
    this.moduleStoreOpeningTimesGroup = moduleStoreOpeningTimesGroup;
    this.moduleStoreOpeningValue = moduleStoreOpeningValue;
    this.moduleStoreProgress = moduleStoreProgress;
    this.moduleStoreSeeMore = moduleStoreSeeMore;
    this.moduleStoreTitle = moduleStoreTitle;
  }

  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Delegates with a null parent and no attaching, so callers add the result to a container
   * themselves if it is to be shown.
   */
  public static ModuleStoresBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ModuleStoresBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so inflate returns the module view itself; parent, if given, only
    // supplies layout params until addView attaches the view.
    final View root = inflater.inflate(R.layout.module_stores, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModuleStoresBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.module_store_address;
      final TextView moduleStoreAddress = ViewBindings.findChildViewById(root, R.id.module_store_address);
      if (moduleStoreAddress == null) {
        break missingId;
      }

      id = R.id.module_store_card;
      final CardView moduleStoreCard = ViewBindings.findChildViewById(root, R.id.module_store_card);
      if (moduleStoreCard == null) {
        break missingId;
      }

      id = R.id.module_store_direction;
      final ImageView moduleStoreDirection = ViewBindings.findChildViewById(root, R.id.module_store_direction);
      if (moduleStoreDirection == null) {
        break missingId;
      }

      // The divider, like the opening-times image and the top barrier further down, is looked up
      // only as a presence check and is not passed to the constructor.
      id = R.id.module_store_divider;
      final View moduleStoreDivider = ViewBindings.findChildViewById(root, R.id.module_store_divider);
      if (moduleStoreDivider == null) {
        break missingId;
      }

      id = R.id.module_store_heart;
      final ImageView moduleStoreHeart = ViewBindings.findChildViewById(root, R.id.module_store_heart);
      if (moduleStoreHeart == null) {
        break missingId;
      }

      id = R.id.module_store_name;
      final TextView moduleStoreName = ViewBindings.findChildViewById(root, R.id.module_store_name);
      if (moduleStoreName == null) {
        break missingId;
      }

      id = R.id.module_store_opening_label;
      final TextView moduleStoreOpeningLabel = ViewBindings.findChildViewById(root, R.id.module_store_opening_label);
      if (moduleStoreOpeningLabel == null) {
        break missingId;
      }

      id = R.id.module_store_opening_times_group;
      final Group moduleStoreOpeningTimesGroup = ViewBindings.findChildViewById(root, R.id.module_store_opening_times_group);
      if (moduleStoreOpeningTimesGroup == null) {
        break missingId;
      }

      id = R.id.module_store_opening_times_image_view;
      final ImageView moduleStoreOpeningTimesImageView = ViewBindings.findChildViewById(root, R.id.module_store_opening_times_image_view);
      if (moduleStoreOpeningTimesImageView == null) {
        break missingId;
      }

      id = R.id.module_store_opening_value;
      final TextView moduleStoreOpeningValue = ViewBindings.findChildViewById(root, R.id.module_store_opening_value);
      if (moduleStoreOpeningValue == null) {
        break missingId;
      }

      id = R.id.module_store_progress;
      final ProgressBar moduleStoreProgress = ViewBindings.findChildViewById(root, R.id.module_store_progress);
      if (moduleStoreProgress == null) {
        break missingId;
      }

      id = R.id.module_store_see_more;
      final TextView moduleStoreSeeMore = ViewBindings.findChildViewById(root, R.id.module_store_see_more);
      if (moduleStoreSeeMore == null) {
        break missingId;
      }

      id = R.id.module_store_title;
      final TextView moduleStoreTitle = ViewBindings.findChildViewById(root, R.id.module_store_title);
      if (moduleStoreTitle == null) {
        break missingId;
      }

      id = R.id.module_store_top_barrier;
      final Barrier moduleStoreTopBarrier = ViewBindings.findChildViewById(root, R.id.module_store_top_barrier);
      if (moduleStoreTopBarrier == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all fourteen checks. A root of another type throws
      // ClassCastException rather than the missing-view exception.
      return new ModuleStoresBinding((LinearLayout) root, moduleStoreAddress, moduleStoreCard,
          moduleStoreDirection, moduleStoreHeart, moduleStoreName, moduleStoreOpeningLabel,
          moduleStoreOpeningTimesGroup, moduleStoreOpeningValue, moduleStoreProgress,
          moduleStoreSeeMore, moduleStoreTitle);
    }
    // id holds the last ID tried, so the exception text names the first missing view in the order
    // above. For example, a layout without module_store_heart, where the earlier views are
    // present, fails with that resource name.
    final String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
