/*
 * Inflates item_form_header directly into a caller's parent and binds from that parent, which then
 * serves as the root. bind requires nine descendants: the background, three guidelines, the logo,
 * the skip text and three text lines. It keeps only five of them in fields, and the rest just have
 * to exist. Any absent id stops binding with a NullPointerException naming it, checked in
 * declaration order.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for item_form_header, whose content is attached straight into the parent. The parent is
 * the lookup root, and it is what getRoot returns.
 */
public final class FormHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView subSubtitle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  public FormHeaderBinding(@NonNull View rootView, @NonNull ImageView background, @NonNull ImageView logo,
      @NonNull TextView subSubtitle, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.logo = logo;
    this.subSubtitle = subSubtitle;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FormHeaderBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before inflation starts, because the
    // layout can only be merged into an existing group.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent. bind therefore searches parent's
    // descendants, and getRoot returns parent itself, not a newly created view.
    inflater.inflate(R.layout.item_form_header, parent);
    return bind(parent);
  }

  @NonNull
  public static FormHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches only beneath rootView, so the root's own id never matches one
      // of these ids.
      id = R.id.header_background;
      ImageView background = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // The three guidelines and the skip text are checked for presence only. If one is missing,
      // binding aborts even though no field holds it.
      id = R.id.header_guide_end;
      Guideline guideEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideEnd == null) {
        break missingId;
      }

      id = R.id.header_guide_start;
      Guideline guideStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideStart == null) {
        break missingId;
      }

      id = R.id.header_guide_top;
      Guideline guideTop = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideTop == null) {
        break missingId;
      }

      id = R.id.header_logo;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.header_skip_text;
      TextView skipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (skipText == null) {
        break missingId;
      }

      id = R.id.header_sub_subtitle;
      TextView subSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subSubtitle == null) {
        break missingId;
      }

      id = R.id.header_subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is not cast, so any View with these descendants is accepted, including the parent
      // passed to inflate.
      return new FormHeaderBinding(rootView, background, logo, subSubtitle, subtitle, title);
    }
    // This is reached only through a break. id still holds the last id tried, which is the missing
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
