/*
 * Binds a layout whose root is a single TextView that serves as both the root and the title.
 * inflate creates it from the recommendation header layout and may add it to a parent before
 * binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;

public final class RecommendationHeaderBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView title;

  public RecommendationHeaderBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout params without attaching; the
    // view is added explicitly below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_shopping_list_recommendation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendationHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is the title, so both fields hold the same TextView.
    TextView title = (TextView) rootView;
    return new RecommendationHeaderBinding((TextView) rootView, title);
  }
}
