/*
 * Inflates or wraps the PIN screen and keeps its error text, header view and PinEntryView. The
 * inflate overloads only produce the root view and hand it to bind. bind looks up the three
 * children in order and casts the root to ConstraintLayout only after all three are found.
 * Otherwise it throws NullPointerException with the missing child's resource name.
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
import com.welrovel.android.views.PinEntryView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the PIN screen (fragment_pin). The header is kept as a plain view; its texts (header_title,
 * header_sub_subtitle, header_skip_text, ...) are looked up by the fragment itself.
 */
public final class PinFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorText;

  /**
   * Held only as View with no cast, so a view of any type with the id pin_header_view satisfies
   * bind.
   */
  @NonNull
  public final View header;

  @NonNull
  public final PinEntryView pinEntry;

  private PinFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorText,
      @NonNull View header, @NonNull PinEntryView pinEntry) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.header = header;
    this.pinEntry = pinEntry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView throws NullPointerException, so
    // callers that attach must pass a parent.
    View root = inflater.inflate(R.layout.fragment_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinFragmentBinding bind(@NonNull View rootView) {
    // id holds the lookup in progress, and after a break it still names the view that was not
    // found. For example, a layout without pin_entry passes the first two checks and fails with a
    // message naming pin_entry.
    int id;
    missingId: {
      id = R.id.pin_entry_error;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.pin_header_view;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.pin_entry;
      PinEntryView pinEntry = ViewBindings.findChildViewById(rootView, id);
      if (pinEntry == null) {
        break missingId;
      }

      return new PinFragmentBinding((ConstraintLayout) rootView, errorText, header, pinEntry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
