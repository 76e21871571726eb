/*
 * inflate creates the header detached, adds it to parent when asked and delegates to bind. bind
 * requires the avatar and then the welcome text, and throws a NullPointerException naming the
 * first one that is missing. The root is cast to ConstraintLayout only after both lookups succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;
import com.welrovel.android.views.AvatarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds view_avatar_header: the root, the avatar and the welcome text.
 */
public final class ViewAvatarHeaderBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * bind assigns the found view to this type, so the view with this ID must be an AvatarView or a
   * subclass, otherwise a ClassCastException results.
   */
  public final AvatarView avatarHeadingAvatar;

  public final TextView avatarHeadingWelcome;

  public ViewAvatarHeaderBinding(ConstraintLayout rootView, AvatarView avatarHeadingAvatar, TextView avatarHeadingWelcome) {
    this.rootView = rootView;
    this.avatarHeadingAvatar = avatarHeadingAvatar;
    this.avatarHeadingWelcome = avatarHeadingWelcome;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ViewAvatarHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps inflate from returning parent, so root is the header itself. A null
    // parent with attachToParent true would fail at addView.
    final View root = inflater.inflate(R.layout.view_avatar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewAvatarHeaderBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.avatar_heading_avatar;
      final AvatarView avatarHeadingAvatar = ViewBindings.findChildViewById(root, R.id.avatar_heading_avatar);
      if (avatarHeadingAvatar == null) {
        break missingId;
      }

      id = R.id.avatar_heading_welcome;
      final TextView avatarHeadingWelcome = ViewBindings.findChildViewById(root, R.id.avatar_heading_welcome);
      if (avatarHeadingWelcome == null) {
        break missingId;
      }

      // The root view is required to be a ConstraintLayout.
      final ConstraintLayout rootLayout = (ConstraintLayout) root;
      return new ViewAvatarHeaderBinding(rootLayout, avatarHeadingAvatar, avatarHeadingWelcome);
    }
    final String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
