/*
 * Binds the avatar layout: an image, an edit button and an indicator view, plus required layout
 * helpers in the form of a Space and two Guidelines. inflate adds the layout's views into the
 * given parent and binds the parent itself, so getRoot returns that parent rather than a new view.
 * bind checks six children in order and throws a NullPointerException naming the first that is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewAvatarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final View indicator;

  @NonNull
  public final ImageView editButton;

  /**
   * Parameter order differs from field order: the edit button comes before the avatar image.
   */
  public ViewAvatarBinding(@NonNull View rootView, @NonNull ImageView editButton, @NonNull ImageView avatarImage,
      @NonNull View indicator) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.indicator = indicator;
    this.editButton = editButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, so the new views
    // become its children and the parent is what gets bound.
    inflater.inflate(R.layout.view_avatar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAvatarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_edit_bottom;
      // The Space and the two Guidelines are required but only checked; their references are
      // dropped.
      Space avatarEditBottom = (Space) ViewBindings.findChildViewById(rootView, id);
      if (avatarEditBottom == null) {
        break missingId;
      }

      id = R.id.avatar_edit_button;
      ImageView avatarEditButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarEditButton == null) {
        break missingId;
      }

      id = R.id.avatar_horizontal_guide;
      Guideline avatarHorizontalGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (avatarHorizontalGuide == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_indicator;
      // The indicator is read as a plain View, so any view type with this ID is accepted.
      View avatarIndicator = ViewBindings.findChildViewById(rootView, id);
      if (avatarIndicator == null) {
        break missingId;
      }

      id = R.id.avatar_vertical_guide;
      Guideline avatarVerticalGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (avatarVerticalGuide == null) {
        break missingId;
      }

      // No cast is applied to the root, so any view containing all six children can be bound.
      return new ViewAvatarBinding(rootView, avatarEditButton, avatarImage, avatarIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, an avatar without the vertical guide passes five checks and then fails with a
    // message naming avatar_vertical_guide.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
