/*
 * Gives typed access to the four text views of the bottomsheet_avatar layout and to its
 * LinearLayout root. inflate creates the view hierarchy from that layout and hands it to bind.
 * bind finds each text view by id in order and either builds the binding or throws naming the
 * first missing id. So either inflate runs first, or bind must be given a view that already holds
 * these ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomsheetAvatarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextView deleteTextView;

  @NonNull
  public final TextView newPhotoTextView;

  @NonNull
  public final TextView selectFromLibraryTextView;

  public BottomsheetAvatarBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelTextView,
      @NonNull TextView deleteTextView, @NonNull TextView newPhotoTextView,
      @NonNull TextView selectFromLibraryTextView) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.deleteTextView = deleteTextView;
    this.newPhotoTextView = newPhotoTextView;
    this.selectFromLibraryTextView = selectFromLibraryTextView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from the parent without
    // adding the view to it.
    View root = inflater.inflate(R.layout.bottomsheet_avatar, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly and a
    // null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The four lookups run in field order; on success the root is cast to LinearLayout, which throws
   * ClassCastException for any other root type.
   */
  @NonNull
  public static BottomsheetAvatarBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cancel_text_view;
      TextView cancelTextView = ViewBindings.findChildViewById(rootView, id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.delete_text_view;
      TextView deleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteTextView == null) {
        break missingId;
      }

      id = R.id.new_photo_text_view;
      TextView newPhotoTextView = ViewBindings.findChildViewById(rootView, id);
      if (newPhotoTextView == null) {
        break missingId;
      }

      id = R.id.select_from_libary_text_view;
      TextView selectFromLibraryTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectFromLibraryTextView == null) {
        break missingId;
      }

      return new BottomsheetAvatarBinding((LinearLayout) rootView, cancelTextView, deleteTextView,
          newPhotoTextView, selectFromLibraryTextView);
    }
    // Only reached through a break, with id left at the failing lookup; a layout without the
    // delete view is reported by the resource name of delete_text_view, and the last two ids go
    // unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
