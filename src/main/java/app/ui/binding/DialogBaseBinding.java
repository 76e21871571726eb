/*
 * Binds the dialog_base layout, rooted at a ConstraintLayout, to typed fields for two headers, a
 * primary and a secondary button, a close icon and an image. Either inflate overload builds the
 * hierarchy and passes it to bind; the one-argument form inflates with no parent and no
 * attachment. bind requires seven child ids, including a scroll view that it checks but does not
 * store, and throws on the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogBaseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogBigHeader;

  @NonNull
  public final TextView dialogButton;

  @NonNull
  public final ImageView dialogClose;

  @NonNull
  public final TextView dialogHeader;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final TextView dialogSecondaryButton;

  /**
   * Argument order must match the parameter list, because the compiler treats the four TextView
   * parameters as interchangeable, and likewise the two ImageView parameters.
   */
  public DialogBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogBigHeader, @NonNull TextView dialogButton,
      @NonNull ImageView dialogClose, @NonNull TextView dialogHeader,
      @NonNull ImageView dialogImage, @NonNull TextView dialogSecondaryButton) {
    this.rootView = rootView;
    this.dialogBigHeader = dialogBigHeader;
    this.dialogButton = dialogButton;
    this.dialogClose = dialogClose;
    this.dialogHeader = dialogHeader;
    this.dialogImage = dialogImage;
    this.dialogSecondaryButton = dialogSecondaryButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters derived from a parent; the
   * three-argument form is the one that supplies a parent.
   */
  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind runs on a complete hierarchy; attachment, when requested, happens
    // afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.dialog_big_header;
      TextView dialogBigHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogBigHeader == null) {
        break missingId;
      }

      id = R.id.dialog_button;
      TextView dialogButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogButton == null) {
        break missingId;
      }

      id = R.id.dialog_close;
      ImageView dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      id = R.id.dialog_header;
      TextView dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      ImageView dialogImage = ViewBindings.findChildViewById(rootView, id);
      if (dialogImage == null) {
        break missingId;
      }

      // The scroll view must exist for bind to succeed even though no field keeps it; a missing
      // one is reported like any other id.
      id = R.id.dialog_scroll;
      ScrollView dialogScroll = ViewBindings.findChildViewById(rootView, id);
      if (dialogScroll == null) {
        break missingId;
      }

      id = R.id.dialog_secondary_button;
      TextView dialogSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogSecondaryButton == null) {
        break missingId;
      }

      return new DialogBaseBinding((ConstraintLayout) rootView, dialogBigHeader, dialogButton,
          dialogClose, dialogHeader, dialogImage, dialogSecondaryButton);
    }
    // id still holds the lookup that broke out, so for a layout without dialog_close the message
    // carries that id's resource name, and dialog_header onward are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
