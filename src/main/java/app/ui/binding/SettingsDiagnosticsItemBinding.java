/*
 * Binds a settings row with a title and an info text on a ConstraintLayout root. inflate expands
 * the item layout without attaching it, adds it to the parent only when asked, and calls bind.
 * bind finds the info text, then the title, and throws NullPointerException naming the first one
 * that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsDiagnosticsItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView appInfo;

  @NonNull
  public final TextView appTitle;

  public SettingsDiagnosticsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView appInfo, @NonNull TextView appTitle) {
    this.rootView = rootView;
    this.appInfo = appInfo;
    this.appTitle = appTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsDiagnosticsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater use the parent's layout
    // parameters while still returning the row itself for bind.
    View root = inflater.inflate(R.layout.item_settings_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsDiagnosticsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Info is looked up before title, the reverse of the field order, so with both missing the
      // message names the info id.
      id = R.id.settings_app_info;
      TextView appInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appInfo == null) {
        break missingId;
      }

      id = R.id.settings_app_title;
      TextView appTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      // All lookups pass before this cast; a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view error.
      return new SettingsDiagnosticsItemBinding((ConstraintLayout) rootView, appInfo, appTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
