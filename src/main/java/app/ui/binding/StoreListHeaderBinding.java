/*
 * Binds a store list header made of a ConstraintLayout root and one header TextView; inflate
 * creates it from the list header layout and optionally attaches it before calling bind.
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

public final class StoreListHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView headerText;

  public StoreListHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflate returning the header root itself; attaching is done by
    // addView, which needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_store_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a wrong root type fails with ClassCastException before the header text
      // is checked.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.list_header_text;
      TextView listHeaderText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (listHeaderText == null) {
        break missingId;
      }

      return new StoreListHeaderBinding((ConstraintLayout) rootView, listHeaderText);
    }
    // Only one view is required, so when this line runs id always names list_header_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
