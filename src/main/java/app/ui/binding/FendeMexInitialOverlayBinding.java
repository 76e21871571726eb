/*
 * Binds an overlay with a ConstraintLayout root, a tap icon and a text. There is no inflate method
 * here, so callers pass an already inflated view to bind. bind checks a guideline, then the icon,
 * then the text, and throws NullPointerException naming the first missing id. The guideline must
 * exist but is not kept.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FendeMexInitialOverlayBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView overlayTapIcon;

  @NonNull
  public final TextView overlayText;

  public FendeMexInitialOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView overlayTapIcon, @NonNull TextView overlayText) {
    this.rootView = rootView;
    this.overlayTapIcon = overlayTapIcon;
    this.overlayText = overlayText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FendeMexInitialOverlayBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The guideline is checked first, so a layout missing several views reports the guideline's
      // id.
      id = R.id.scan_and_go_initial_overlay_middle_line;
      Guideline fendeMexInitialOverlayMiddleLine =
          (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (fendeMexInitialOverlayMiddleLine == null) {
        break missingId;
      }

      id = R.id.scan_and_go_initial_overlay_tap_icon;
      ImageView overlayTapIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (overlayTapIcon == null) {
        break missingId;
      }

      id = R.id.scan_and_go_initial_overlay_text;
      TextView overlayText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (overlayText == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than with the missing-view error.
      return new FendeMexInitialOverlayBinding((ConstraintLayout) rootView, overlayTapIcon,
          overlayText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
