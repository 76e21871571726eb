/*
 * Inflates or wraps a store's map info window and keeps its title, address, chevron, details label
 * and distance views. Both inflate overloads inflate store_info_window and hand the root to bind.
 * bind looks up the five children in a fixed order and stops at the first absent one. It casts the
 * root to ConstraintLayout only when all five are found.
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
 * View binding for <code>store_info_window</code>: the info window shown above a store's pin on
 * the stores map.
 */
public final class StoreInfoWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView detailsLabel;

  @NonNull
  public final TextView mapInfoWindowDistance;

  private StoreInfoWindowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title, @NonNull TextView address, @NonNull ImageView chevron, @NonNull TextView detailsLabel, @NonNull TextView mapInfoWindowDistance) {
    this.rootView = rootView;
    this.title = title;
    this.address = address;
    this.chevron = chevron;
    this.detailsLabel = detailsLabel;
    this.mapInfoWindowDistance = mapInfoWindowDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the window root's layout attributes produce no LayoutParams and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.store_info_window, parent, false);
    // Attaching is a separate step after inflation. parent must be non-null when attachToParent is
    // true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreInfoWindowBinding bind(@NonNull View rootView) {
    // The first view not found stops the lookups; its id is named in the exception.
    int id;
    // The lookup order decides the error. A layout lacking both the chevron and the distance view
    // reports map_info_window_chevron, since the chevron is checked third and the distance fifth.
    missingId: {
      id = R.id.map_info_window_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.map_info_window_address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.map_info_window_chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.map_info_window_details_label;
      TextView detailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsLabel == null) {
        break missingId;
      }

      id = R.id.map_info_window_distance;
      TextView mapInfoWindowDistance = ViewBindings.findChildViewById(rootView, id);
      if (mapInfoWindowDistance == null) {
        break missingId;
      }

      // Reached only when all five views are non-null. The root itself is cast and stored, so
      // getRoot returns the view given to bind.
      return new StoreInfoWindowBinding((ConstraintLayout) rootView, title, address, chevron, detailsLabel, mapInfoWindowDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
