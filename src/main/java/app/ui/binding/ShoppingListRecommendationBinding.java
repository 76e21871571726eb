/*
 * Binds one item_shopping_list_recommendation row holding a check image and a name text. inflate
 * builds the row from its layout resource and passes the root to bind. bind finds both views in
 * order, throws with the name of the first one missing, and otherwise casts the root to
 * ConstraintLayout and returns the binding.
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

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShoppingListRecommendationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView recommendationCheck;

  @NonNull
  public final TextView recommendationName;

  public ShoppingListRecommendationBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView recommendationCheck, @NonNull TextView recommendationName) {
    this.root = root;
    this.recommendationCheck = recommendationCheck;
    this.recommendationName = recommendationName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ShoppingListRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false as the last argument, inflate returns the row itself rather than the parent,
    // which bind needs, while the parent still provides the layout params.
    View root = inflater.inflate(R.layout.item_shopping_list_recommendation, parent, false);
    // The row is attached by hand when asked, so parent must be non-null whenever attachToParent
    // is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShoppingListRecommendationBinding bind(@NonNull View rootView) {
    int id;
    // The check image is looked up first. If it is missing, the name lookup is skipped and id
    // still holds the check's id for the message.
    missingId: {
      id = R.id.shopping_list_recommendation_check;
      ImageView recommendationCheck = ViewBindings.findChildViewById(rootView, id);
      if (recommendationCheck == null) {
        break missingId;
      }

      id = R.id.shopping_list_recommendation_name;
      TextView recommendationName = ViewBindings.findChildViewById(rootView, id);
      if (recommendationName == null) {
        break missingId;
      }

      // Runs only when both views exist; a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new ShoppingListRecommendationBinding((ConstraintLayout) rootView, recommendationCheck,
          recommendationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
