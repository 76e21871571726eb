/*
 * Verifies that a password-reset layout contains its container and submit button, then wraps the
 * ConstraintLayout root together with the button.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ForgotPasswordBinding implements ViewBinding {
  /**
   * Private; callers get the root view through getRoot.
   */
  private final ConstraintLayout rootView;

  public final TextView submitButton;

  public ForgotPasswordBinding(ConstraintLayout rootView, TextView submitButton) {
    this.rootView = rootView;
    this.submitButton = submitButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ForgotPasswordBinding bind(View root) {
    int id;
    missingId: {
      // The container is looked up only so that its presence is required; it is dropped afterwards
      // and not stored in the binding.
      id = R.id.forgot_password_container;
      final FrameLayout forgotPasswordContainer = ViewBindings.findChildViewById(root, R.id.forgot_password_container);
      if (forgotPasswordContainer == null) {
        break missingId;
      }

      id = R.id.submit_button;
      final TextView submitButton = ViewBindings.findChildViewById(root, R.id.submit_button);
      if (submitButton == null) {
        break missingId;
      }

      // The root view is required to be a ConstraintLayout.
      final ConstraintLayout rootLayout = (ConstraintLayout) root;
      return new ForgotPasswordBinding(rootLayout, submitButton);
    }
    // Reached only through a break, with id naming whichever of the two lookups returned null; the
    // container is checked first.
    final String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
