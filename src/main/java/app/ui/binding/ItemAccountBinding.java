/*
 * Builds a binding for one account row. inflate creates the row layout and passes it to bind,
 * which requires the badge, icon and title views and casts the root to ConstraintLayout. The root
 * is a public field as well as the value returned by getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemAccountBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final TextView accountRowBadge;

  public final ImageView accountRowIcon;

  public final TextView accountRowTitle;

  /**
   * The parameter order differs from the field order: the icon comes before the badge, so callers
   * passing arguments by position must follow that order.
   */
  public ItemAccountBinding(ImageView accountRowIcon, TextView accountRowBadge,
      TextView accountRowTitle, ConstraintLayout root) {
    this.root = root;
    this.accountRowBadge = accountRowBadge;
    this.accountRowIcon = accountRowIcon;
    this.accountRowTitle = accountRowTitle;
  }

  public ConstraintLayout getRoot() {
    return root;
  }

  public static ItemAccountBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params, and attaching is
    // then done by addView. That call throws if attachToParent is true while parent is null.
    final View root = inflater.inflate(R.layout.item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemAccountBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.account_row_badge;
      final TextView accountRowBadge = ViewBindings.findChildViewById(root, R.id.account_row_badge);
      if (accountRowBadge == null) {
        break missingId;
      }

      id = R.id.account_row_icon;
      final ImageView accountRowIcon = ViewBindings.findChildViewById(root, R.id.account_row_icon);
      if (accountRowIcon == null) {
        break missingId;
      }

      id = R.id.account_row_title;
      final TextView accountRowTitle = ViewBindings.findChildViewById(root, R.id.account_row_title);
      if (accountRowTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row root is not a ConstraintLayout; it runs only
      // after all three lookups have passed.
      return new ItemAccountBinding(accountRowIcon, accountRowBadge, accountRowTitle,
          (ConstraintLayout) root);
    }
    final String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
