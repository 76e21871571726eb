/*
 * Inflates or wraps one store-feature row and keeps its icon and name views. inflate builds the
 * root from item_store_feature, attaches it if asked, then calls bind. bind finds the icon and
 * then the name, and casts the root to ConstraintLayout once both exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welrovel.android.R;

/**
 * View binding for <code>item_store_feature</code>: one service of a store, its icon and name.
 */
public final class StoreFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView storeFeatureIcon;

  @NonNull
  public final TextView storeFeatureName;

  private StoreFeatureBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView storeFeatureIcon, @NonNull TextView storeFeatureName) {
    this.rootView = rootView;
    this.storeFeatureIcon = storeFeatureIcon;
    this.storeFeatureName = storeFeatureName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attaching, so the row comes back detached for the caller to
    // add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies LayoutParams here. The row is added by the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_store_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreFeatureBinding bind(@NonNull View rootView) {
    // The first view not found stops the lookups; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.store_feature_icon;
      ImageView storeFeatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (storeFeatureIcon == null) {
        break missingId;
      }

      id = R.id.store_feature_name;
      TextView storeFeatureName = ViewBindings.findChildViewById(rootView, id);
      if (storeFeatureName == null) {
        break missingId;
      }

      // If both lookups succeed but the root is not a ConstraintLayout, this cast throws
      // ClassCastException rather than the missing-view exception.
      return new StoreFeatureBinding((ConstraintLayout) rootView, storeFeatureIcon, storeFeatureName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
