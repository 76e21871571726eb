/*
 * Binds a store option layout whose root is a ConstraintLayout holding an icon, a see-more text
 * with its icon, a subtitle and a title. bind looks up five ids in order and throws with the name
 * of the first one missing. The see-more icon must exist but is not stored. StoreDetailsBinding
 * calls this bind once for each of its two option views, so each call yields a separate instance.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoreOptionBinding implements ViewBinding {
  /**
   * Public as well as returned by getRoot; both give the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView optionIcon;

  @NonNull
  public final TextView optionSeeMore;

  @NonNull
  public final TextView optionSubtitle;

  @NonNull
  public final TextView optionTitle;

  public StoreOptionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView optionIcon,
      @NonNull TextView optionSeeMore, @NonNull TextView optionSubtitle,
      @NonNull TextView optionTitle) {
    this.rootView = rootView;
    this.optionIcon = optionIcon;
    this.optionSeeMore = optionSeeMore;
    this.optionSubtitle = optionSubtitle;
    this.optionTitle = optionTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.store_option_icon;
      ImageView optionIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionIcon == null) {
        break missingId;
      }

      id = R.id.store_option_see_more;
      TextView optionSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (optionSeeMore == null) {
        break missingId;
      }

      id = R.id.store_option_see_more_icon;
      // Required, and a missing see-more icon makes bind throw, but it is not passed to the
      // constructor, so callers cannot reach it through this binding.
      ImageView optionSeeMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionSeeMoreIcon == null) {
        break missingId;
      }

      id = R.id.store_option_subtitle;
      TextView optionSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (optionSubtitle == null) {
        break missingId;
      }

      id = R.id.store_option_title;
      TextView optionTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionTitle == null) {
        break missingId;
      }

      // Reached only after all five ids were found; a root that is not a ConstraintLayout fails
      // here with ClassCastException.
      return new StoreOptionBinding((ConstraintLayout) rootView, optionIcon, optionSeeMore,
          optionSubtitle, optionTitle);
    }
    // When this bind is called from StoreDetailsBinding, the exception thrown here propagates out
    // of that outer bind unchanged, so the message names this layout's missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
