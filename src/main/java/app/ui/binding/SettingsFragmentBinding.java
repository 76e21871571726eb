/*
 * Binds a layout whose root is itself the list. inflate expands it without attaching, adds it to
 * the parent only when asked, and calls bind. bind does no child lookup, and stores the same
 * RecyclerView as both rootView and recyclerView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;

public final class SettingsFragmentBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public SettingsFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsFragmentBinding bind(@NonNull View rootView) {
    // The explicit null check throws NullPointerException with the message rootView before the
    // cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type fails this cast with ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;
    return new SettingsFragmentBinding((RecyclerView) rootView, recyclerView);
  }
}
