/*
 * Wraps an existing ConstraintLayout-rooted view holding a cancel view and a prompt view, found by
 * the scan_and_go_delete ids. bind looks up both in order, casts the root and constructs the
 * binding, or throws with the resource name of the first id not found. The class has no inflate
 * method, so the caller supplies an already-inflated view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Keeps the root layout and the cancel and prompt views.
 */
public final class FendeMexDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fendeMexDeleteCancel;

  @NonNull
  public final TextView fendeMexDeletePrompt;

  /**
   * Cancel comes before prompt; both are TextView, so swapped arguments compile and bind the wrong
   * views.
   */
  public FendeMexDeleteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView fendeMexDeleteCancel,
      @NonNull TextView fendeMexDeletePrompt) {
    this.rootView = rootView;
    this.fendeMexDeleteCancel = fendeMexDeleteCancel;
    this.fendeMexDeletePrompt = fendeMexDeletePrompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FendeMexDeleteBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.scan_and_go_delete_cancel;
      TextView fendeMexDeleteCancel = ViewBindings.findChildViewById(rootView, id);
      if (fendeMexDeleteCancel == null) {
        break missingId;
      }

      id = R.id.scan_and_go_delete_prompt;
      TextView fendeMexDeletePrompt = ViewBindings.findChildViewById(rootView, id);
      if (fendeMexDeletePrompt == null) {
        break missingId;
      }

      // Fails fast if the root is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;
      return new FendeMexDeleteBinding(root, fendeMexDeleteCancel, fendeMexDeletePrompt);
    }
    // Reached only via break; if the prompt is missing, id is scan_and_go_delete_prompt and its
    // resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
