/*
 * Binds the views of the account deletion layout. inflate expands the layout without attaching it,
 * adds it to the parent only when asked, and hands the root to bind. bind looks up each required
 * child by id in a fixed order; at the first one it cannot find, it throws NullPointerException
 * naming that id's resource name. Otherwise it returns a binding holding the ScrollView root and
 * five children. The image child has to exist for bind to succeed but gets no field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountDeletionBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView deletionButton;

  @NonNull
  public final CheckBox deletionCheckbox;

  @NonNull
  public final TextView deletionCheckboxMessage;

  @NonNull
  public final TextView deletionMessage;

  @NonNull
  public final TextView deletionTitle;

  /**
   * Stores the views exactly as given and checks nothing, including whether they come from the
   * same layout.
   */
  public AccountDeletionBinding(@NonNull ScrollView rootView,
      @NonNull TextView deletionButton, @NonNull CheckBox deletionCheckbox,
      @NonNull TextView deletionCheckboxMessage, @NonNull TextView deletionMessage,
      @NonNull TextView deletionTitle) {
    this.rootView = rootView;
    this.deletionButton = deletionButton;
    this.deletionCheckbox = deletionCheckbox;
    this.deletionCheckboxMessage = deletionCheckboxMessage;
    this.deletionMessage = deletionMessage;
    this.deletionTitle = deletionTitle;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountDeletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards makes the inflater return
    // the layout's own root rather than the parent, so bind always receives the inflated layout.
    View root = inflater.inflate(R.layout.fragment_account_deletion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountDeletionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.account_deletion_button;
      TextView deletionButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deletionButton == null) {
        break missingId;
      }

      id = R.id.account_deletion_checkbox;
      CheckBox deletionCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (deletionCheckbox == null) {
        break missingId;
      }

      id = R.id.account_deletion_checkbox_message;
      TextView deletionCheckboxMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deletionCheckboxMessage == null) {
        break missingId;
      }

      // The image is looked up only so that a layout without it fails here; the binding keeps no
      // reference to it.
      id = R.id.account_deletion_image;
      ImageView accountDeletionImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (accountDeletionImage == null) {
        break missingId;
      }

      id = R.id.account_deletion_message;
      TextView deletionMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deletionMessage == null) {
        break missingId;
      }

      id = R.id.account_deletion_title;
      TextView deletionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deletionTitle == null) {
        break missingId;
      }

      // The root cast runs only after all six lookups succeed, and it throws ClassCastException if
      // the layout's root is not a ScrollView.
      return new AccountDeletionBinding((ScrollView) rootView, deletionButton, deletionCheckbox,
          deletionCheckboxMessage, deletionMessage, deletionTitle);
    }
    // Reached only through a break, so id holds the first missing view; getResourceName turns it
    // into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
