/*
 * Binds a toolbar layout whose root is a Toolbar containing an AvatarView, a logo image, a search
 * TextInputLayout with its edit text, a skip text and a title. bind checks six children in a fixed
 * order and throws a NullPointerException naming the first missing one. The search edit text is
 * required but not stored, so callers reach it through the search layout or by ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welrovel.android.R;
import com.welrovel.android.views.AvatarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarBinding implements ViewBinding {
  /**
   * Public root field, so callers can read the Toolbar directly as well as through getRoot.
   */
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextInputLayout searchLayout;

  @NonNull
  public final TextView skip;

  @NonNull
  public final TextView title;

  public ToolbarBinding(@NonNull Toolbar rootView, @NonNull AvatarView avatar,
      @NonNull ImageView logo, @NonNull TextInputLayout searchLayout, @NonNull TextView skip,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.logo = logo;
    this.searchLayout = searchLayout;
    this.skip = skip;
    this.title = title;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves the absent view's ID for the message below.
    missingId: {
      id = R.id.toolbar_avatar;
      AvatarView toolbarAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarAvatar == null) {
        break missingId;
      }

      id = R.id.toolbar_logo;
      ImageView toolbarLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbar_search_edit;
      // Checked for presence only; the binding drops this reference.
      TextInputEditText toolbarSearchEdit = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchEdit == null) {
        break missingId;
      }

      id = R.id.toolbar_search_layout;
      TextInputLayout toolbarSearchLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearchLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_skip;
      TextView toolbarSkip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarSkip == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The Toolbar cast comes after all six lookups, so a root of another type fails with
      // ClassCastException only once every child has been found.
      return new ToolbarBinding((Toolbar) rootView, toolbarAvatar, toolbarLogo, toolbarSearchLayout,
          toolbarSkip, toolbarTitle);
    }
    // For example, a layout without the skip text stops at toolbar_skip and the title lookup is
    // never made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
