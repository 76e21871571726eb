/*
 * Gives typed access to the fragment_avatar layout. inflate creates the layout from its resource
 * and hands the root to bind. bind looks up five ids in order and throws with the name of the
 * first one missing. The focus overlay must be present but is not stored, so callers get the two
 * buttons, the preview image and the rotate image. The root is a public field and is also returned
 * by getRoot.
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

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.welrovel.android.R;
import com.welrovel.android.account.avatar.CircleOverlayView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final SubsamplingScaleImageView previewImage;

  @NonNull
  public final ImageView rotateImage;

  @NonNull
  public final TextView saveButton;

  public AvatarBinding(@NonNull ConstraintLayout root, @NonNull TextView cancelButton,
      @NonNull SubsamplingScaleImageView previewImage, @NonNull ImageView rotateImage,
      @NonNull TextView saveButton) {
    this.root = root;
    this.cancelButton = cancelButton;
    this.previewImage = previewImage;
    this.rotateImage = rotateImage;
    this.saveButton = saveButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, while the
    // parent still supplies the layout params; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_avatar, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_cancel_button;
      TextView avatarCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (avatarCancelButton == null) {
        break missingId;
      }

      id = R.id.avatar_focus_view;
      // The overlay is required like the other views and a missing one makes bind throw, but it is
      // not passed to the constructor.
      CircleOverlayView avatarFocusView = ViewBindings.findChildViewById(rootView, id);
      if (avatarFocusView == null) {
        break missingId;
      }

      id = R.id.avatar_preview_image_view;
      SubsamplingScaleImageView avatarPreviewImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarPreviewImageView == null) {
        break missingId;
      }

      id = R.id.avatar_rotate_image_view;
      ImageView avatarRotateImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarRotateImageView == null) {
        break missingId;
      }

      id = R.id.avatar_save_button;
      TextView avatarSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (avatarSaveButton == null) {
        break missingId;
      }

      // Runs only after all five ids were found; a layout root that is not a ConstraintLayout
      // fails here with ClassCastException.
      return new AvatarBinding((ConstraintLayout) rootView, avatarCancelButton, avatarPreviewImageView,
          avatarRotateImageView, avatarSaveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
