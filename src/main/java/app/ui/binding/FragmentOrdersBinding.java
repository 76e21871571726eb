/*
 * Inflates or wraps the orders screen and exposes its list, empty-state group and two empty-state
 * texts as fields. Both inflate overloads end in bind, which looks up the four children in a fixed
 * order and only then casts the root to ConstraintLayout. A missing child stops binding with a
 * NullPointerException naming that child's resource. A root of another type fails at the cast with
 * ClassCastException instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welrovel.android.R;

/**
 * View binding for <code>fragment_orders</code>: the order history list, and the empty state
 * shown in its place when there are no orders.
 */
public final class FragmentOrdersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView ordersRecyclerView;

  @NonNull
  public final Group ordersEmptyBasketGroup;

  @NonNull
  public final TextView ordersEmptyTitle;

  @NonNull
  public final TextView ordersEmptyDescription;

  private FragmentOrdersBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView ordersRecyclerView, @NonNull Group ordersEmptyBasketGroup, @NonNull TextView ordersEmptyTitle, @NonNull TextView ordersEmptyDescription) {
    this.rootView = rootView;
    this.ordersRecyclerView = ordersRecyclerView;
    this.ordersEmptyBasketGroup = ordersEmptyBasketGroup;
    this.ordersEmptyTitle = ordersEmptyTitle;
    this.ordersEmptyDescription = ordersEmptyDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no LayoutParams from a parent, and the root
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams for the root from parent
    // without attaching it, and addView attaches it afterwards. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdersBinding bind(@NonNull View rootView) {
    // The first view not found stops the lookups; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.orders_recycler_view;
      RecyclerView ordersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ordersRecyclerView == null) {
        break missingId;
      }

      id = R.id.orders_empty_basket_group;
      Group ordersEmptyBasketGroup = ViewBindings.findChildViewById(rootView, id);
      if (ordersEmptyBasketGroup == null) {
        break missingId;
      }

      id = R.id.orders_empty_title;
      TextView ordersEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (ordersEmptyTitle == null) {
        break missingId;
      }

      id = R.id.orders_empty_description;
      TextView ordersEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (ordersEmptyDescription == null) {
        break missingId;
      }

      return new FragmentOrdersBinding((ConstraintLayout) rootView, ordersRecyclerView, ordersEmptyBasketGroup, ordersEmptyTitle, ordersEmptyDescription);
    }
    // Example: if orders_empty_title is absent, id still holds R.id.orders_empty_title at the
    // break. The message then reads "Missing required view with ID: " followed by the full
    // resource name ending in id/orders_empty_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
