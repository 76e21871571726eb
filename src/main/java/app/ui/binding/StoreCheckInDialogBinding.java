/*
 * Binds a check-in dialog layout: a confirmation text and image, primary and secondary buttons,
 * and the store address and name. The one-argument inflate passes a null parent and no attaching
 * to the three-argument form, which inflates, appends only when asked, and calls bind. bind checks
 * six ids in a fixed order and throws NullPointerException naming the first missing one. The image
 * must exist but has no field. The constructor takes the root last.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StoreCheckInDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView checkInConfirmation;

  @NonNull
  public final TextView primaryButton;

  @NonNull
  public final TextView secondaryButton;

  @NonNull
  public final TextView storeAddress;

  @NonNull
  public final TextView storeName;

  /**
   * Argument order differs from field order: the five text views come first and the
   * ConstraintLayout root last, so a hand-built binding must put the root at the end.
   */
  public StoreCheckInDialogBinding(@NonNull TextView checkInConfirmation,
      @NonNull TextView primaryButton, @NonNull TextView secondaryButton,
      @NonNull TextView storeAddress, @NonNull TextView storeName,
      @NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
    this.checkInConfirmation = checkInConfirmation;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.storeAddress = storeAddress;
    this.storeName = storeName;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreCheckInDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the three-argument path never reaches addView,
    // and the inflated root gets no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreCheckInDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_store_check_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreCheckInDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.check_in_confirmation;
      TextView checkInConfirmation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (checkInConfirmation == null) {
        break missingId;
      }

      // The image is required so that a layout without it fails here, but it is dropped once
      // found.
      id = R.id.check_in_confirmation_image;
      ImageView checkInConfirmationImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (checkInConfirmationImage == null) {
        break missingId;
      }

      id = R.id.check_in_confirmation_primary_button;
      TextView primaryButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.check_in_confirmation_secondary_button;
      TextView secondaryButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.check_in_confirmation_store_address;
      TextView storeAddress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storeAddress == null) {
        break missingId;
      }

      id = R.id.check_in_confirmation_store_name;
      TextView storeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (storeName == null) {
        break missingId;
      }

      // The root goes last to match the constructor; its cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new StoreCheckInDialogBinding(checkInConfirmation, primaryButton, secondaryButton,
          storeAddress, storeName, (ConstraintLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
