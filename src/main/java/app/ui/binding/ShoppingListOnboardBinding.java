/*
 * Binds an onboarding layout whose root is a LinearLayout holding a call-to-action, a subtitle and
 * a title. bind looks them up in that order, throws with the resource name of the first one not
 * found, and builds the binding only when all three exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ShoppingListOnboardBinding implements ViewBinding {
  /**
   * Public as well as returned by getRoot; both give the same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView onboardCta;

  @NonNull
  public final TextView onboardSubtitle;

  @NonNull
  public final TextView onboardTitle;

  public ShoppingListOnboardBinding(@NonNull LinearLayout rootView,
      @NonNull TextView onboardCta, @NonNull TextView onboardSubtitle,
      @NonNull TextView onboardTitle) {
    this.rootView = rootView;
    this.onboardCta = onboardCta;
    this.onboardSubtitle = onboardSubtitle;
    this.onboardTitle = onboardTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShoppingListOnboardBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return with id still set to the failing lookup. If the subtitle is
    // absent, the title lookup is never reached and the message names the subtitle.
    missingId: {
      id = R.id.shopping_list_onboard_cta;
      TextView onboardCta = ViewBindings.findChildViewById(rootView, id);
      if (onboardCta == null) {
        break missingId;
      }

      id = R.id.shopping_list_onboard_subtitle;
      TextView onboardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardSubtitle == null) {
        break missingId;
      }

      id = R.id.shopping_list_onboard_title;
      TextView onboardTitle = ViewBindings.findChildViewById(rootView, id);
      if (onboardTitle == null) {
        break missingId;
      }

      return new ShoppingListOnboardBinding((LinearLayout) rootView, onboardCta, onboardSubtitle,
          onboardTitle);
    }
    // The resource name makes the message readable, for example "Missing required view with ID: "
    // plus the full entry name, rather than a bare int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
