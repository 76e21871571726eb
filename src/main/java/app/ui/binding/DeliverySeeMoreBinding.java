package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welrovel.android.R;

/**
 * View binding for <code>item_home_delivery_see_more</code>: the "see more" row below the
 * preferred delivery slots.
 */
public final class DeliverySeeMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView homeDeliverySeeMore;

  private DeliverySeeMoreBinding(@NonNull FrameLayout rootView, @NonNull TextView homeDeliverySeeMore) {
    this.rootView = rootView;
    this.homeDeliverySeeMore = homeDeliverySeeMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliverySeeMoreBinding bind(@NonNull View rootView) {
    // The first view not found stops the lookups; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.home_delivery_see_more;
      TextView homeDeliverySeeMore = ViewBindings.findChildViewById(rootView, id);
      if (homeDeliverySeeMore == null) {
        break missingId;
      }

      return new DeliverySeeMoreBinding((FrameLayout) rootView, homeDeliverySeeMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
