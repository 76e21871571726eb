package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import v2.ViewBinding;
import v2.ViewBindings;

/**
 * Keeps only the cancel and prompt views. No reference to the root layout is stored.
 */
public final class FendeMexDeleteBinding implements ViewBinding {
  @NonNull
  public final TextView fendeMexDeleteCancel;

  @NonNull
  public final TextView fendeMexDeletePrompt;

  public FendeMexDeleteBinding(@NonNull TextView fendeMexDeleteCancel,
      @NonNull TextView fendeMexDeletePrompt) {
    this.fendeMexDeleteCancel = fendeMexDeleteCancel;
    this.fendeMexDeletePrompt = fendeMexDeletePrompt;
  }

  /**
   * Both views must exist under rootView, and rootView itself must be a ConstraintLayout. The
   * cancel view is checked first, so it is the one reported when both are missing.
   */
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
      return new FendeMexDeleteBinding(fendeMexDeleteCancel, fendeMexDeletePrompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
