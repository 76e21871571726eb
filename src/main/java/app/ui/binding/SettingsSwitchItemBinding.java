/*
 * Binds a settings row with a switch, a divider, an info text and a title on a ConstraintLayout
 * root. inflate expands the item detached, adds it to the parent only when attachToParent is true,
 * and calls bind. bind finds the switch, divider, info and title in that order and throws
 * NullPointerException naming the first missing id. The divider has to exist but is not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsSwitchItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The switch's checked state is held by the view; this field only refers to it.
   */
  @NonNull
  public final SwitchCompat settingsSwitch;

  @NonNull
  public final TextView switchInfo;

  @NonNull
  public final TextView switchTitle;

  public SettingsSwitchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat settingsSwitch, @NonNull TextView switchInfo,
      @NonNull TextView switchTitle) {
    this.rootView = rootView;
    this.settingsSwitch = settingsSwitch;
    this.switchInfo = switchInfo;
    this.switchTitle = switchTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_settings_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsSwitchItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.settings_switch;
      SwitchCompat settingsSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (settingsSwitch == null) {
        break missingId;
      }

      id = R.id.settings_switch_divider;
      // The divider is fetched as a plain View with no cast, so a view of any type with this id
      // passes; only its absence fails.
      View settingsSwitchDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsSwitchDivider == null) {
        break missingId;
      }

      id = R.id.settings_switch_info;
      TextView switchInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (switchInfo == null) {
        break missingId;
      }

      id = R.id.settings_switch_title;
      TextView switchTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (switchTitle == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a wrong root type shows up as
      // ClassCastException only in layouts that have every child.
      return new SettingsSwitchItemBinding((ConstraintLayout) rootView, settingsSwitch, switchInfo,
          switchTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
