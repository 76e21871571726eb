/*
 * Binds one item_shopping_list row made of a checkbox, a delete image and a value text. inflate
 * creates the row from its layout resource and passes the root to bind, which finds the three
 * views in order, throws with the name of the first one missing, and casts the root to
 * ConstraintLayout to build the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShoppingListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatCheckBox shoppingListCheckbox;

  @NonNull
  public final ImageView shoppingListDelete;

  @NonNull
  public final TextView shoppingListValue;

  public ShoppingListItemBinding(@NonNull ConstraintLayout root,
      @NonNull AppCompatCheckBox shoppingListCheckbox, @NonNull ImageView shoppingListDelete,
      @NonNull TextView shoppingListValue) {
    this.root = root;
    this.shoppingListCheckbox = shoppingListCheckbox;
    this.shoppingListDelete = shoppingListDelete;
    this.shoppingListValue = shoppingListValue;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShoppingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row's own root, not the parent, while the
    // parent still supplies the layout params, so bind gets the right view.
    View root = inflater.inflate(R.layout.item_shopping_list, parent, false);
    // With attachToParent true, parent must not be null, since the row is added to it here by
    // hand.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListItemBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block skips the return and leaves id set to the view that was not found.
    // If the checkbox is missing, the delete and value lookups do not run.
    missingId: {
      id = R.id.shopping_list_checkbox;
      AppCompatCheckBox shoppingListCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListCheckbox == null) {
        break missingId;
      }

      id = R.id.shopping_list_delete;
      ImageView shoppingListDelete = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListDelete == null) {
        break missingId;
      }

      id = R.id.shopping_list_value;
      TextView shoppingListValue = ViewBindings.findChildViewById(rootView, id);
      if (shoppingListValue == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ShoppingListItemBinding((ConstraintLayout) rootView, shoppingListCheckbox,
          shoppingListDelete, shoppingListValue);
    }
    // Turns the missing id into its resource name for the exception message, so callers never get
    // a binding with a null view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
