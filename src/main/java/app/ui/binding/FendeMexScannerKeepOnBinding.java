/*
 * Binds a row made of a SwitchCompat and its label text inside a ConstraintLayout root. There is
 * no inflate method, so bind takes a view that is already inflated. It looks up the switch and
 * then the text, and throws NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FendeMexScannerKeepOnBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat keepOnSwitch;

  @NonNull
  public final TextView keepOnText;

  public FendeMexScannerKeepOnBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat keepOnSwitch, @NonNull TextView keepOnText) {
    this.rootView = rootView;
    this.keepOnSwitch = keepOnSwitch;
    this.keepOnText = keepOnText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FendeMexScannerKeepOnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.scan_and_go_scanner_keep_on_switch;
      // If the view with this id exists but is not a SwitchCompat, this cast throws
      // ClassCastException, which is a different failure from the missing-view error.
      SwitchCompat keepOnSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (keepOnSwitch == null) {
        break missingId;
      }

      id = R.id.scan_and_go_scanner_keep_on_text;
      TextView keepOnText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (keepOnText == null) {
        break missingId;
      }

      // Both children are found before the root is cast; the binding holds references only, so the
      // switch's checked state lives in the view and not here.
      return new FendeMexScannerKeepOnBinding((ConstraintLayout) rootView, keepOnSwitch,
          keepOnText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
