/*
 * Binds a title item whose root is a single TextView, so the binding holds only that view. inflate
 * expands the item detached, adds it to the parent when asked, and calls bind, which checks for
 * null and then casts the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;

public final class SettingsTitleItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public SettingsTitleItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_settings_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsTitleItemBinding bind(@NonNull View rootView) {
    // A null argument throws NullPointerException with the message rootView, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // There are no child lookups; the cast throws ClassCastException if the root is not a
    // TextView.
    return new SettingsTitleItemBinding((TextView) rootView);
  }
}
