/*
 * inflate requires a non-null parent, inflates the bonus card layout straight into it and binds
 * against that parent. bind checks ten view IDs in a fixed order and throws a NullPointerException
 * naming the first one that is absent. Partway through, it passes the offline-message view to
 * OfflineMessageBinding.bind, and any exception raised there propagates unchanged. Nine results
 * become fields; the top barrier is required but dropped.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;

import com.welrovel.android.R;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Its root is the parent the merged layout sits in. The offline message is exposed as its own
 * nested binding, not as a plain view.
 */
public final class ViewSeldeNexBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever view was passed to bind, with no cast applied.
   */
  private final View rootView;

  public final ImageView viewBonusBarcode;

  public final Group viewBonusBarcodeGroup;

  public final TextView viewBonusBarcodeValue;

  public final TextView viewBonusBrightnessToggle;

  public final TextView viewSeldeNexBalance;

  public final ImageView viewSeldeNexImage;

  /**
   * Built in bind from the view with ID view_bonus_card_offline_message.
   */
  public final OfflineMessageBinding offlineMessage;

  public final FrameLayout viewSeldeNexToggle;

  public final TextView viewSeldeNexToggleTitle;

  public ViewSeldeNexBinding(View rootView, ImageView viewBonusBarcode, Group viewBonusBarcodeGroup,
      TextView viewBonusBarcodeValue, TextView viewBonusBrightnessToggle,
      TextView viewSeldeNexBalance, ImageView viewSeldeNexImage,
      OfflineMessageBinding offlineMessage, FrameLayout viewSeldeNexToggle,
      TextView viewSeldeNexToggleTitle) {
    this.rootView = rootView;
    this.viewBonusBarcode = viewBonusBarcode;
    this.viewBonusBarcodeGroup = viewBonusBarcodeGroup;
    this.viewBonusBarcodeValue = viewBonusBarcodeValue;
    this.viewBonusBrightnessToggle = viewBonusBrightnessToggle;
    this.viewSeldeNexBalance = viewSeldeNexBalance;
    this.viewSeldeNexImage = viewSeldeNexImage;
    this.offlineMessage = offlineMessage;
    this.viewSeldeNexToggle = viewSeldeNexToggle;
    this.viewSeldeNexToggleTitle = viewSeldeNexToggleTitle;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Without a parent there is nothing to inflate into, so a null parent is rejected before
   * inflating.
   */
  public static ViewSeldeNexBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches to parent because parent is non-null, so the inflated
    // views become children of parent.
    inflater.inflate(R.layout.view_bonus_card, parent);
    // Binding against parent means lookups search all of parent's descendants, including views
    // that were there before this call.
    return bind(parent);
  }

  public static ViewSeldeNexBinding bind(View root) {
    int id;
    missingId: {
      id = R.id.view_bonus_barcode;
      final ImageView viewBonusBarcode = ViewBindings.findChildViewById(root, R.id.view_bonus_barcode);
      if (viewBonusBarcode == null) {
        break missingId;
      }

      id = R.id.view_bonus_barcode_group;
      final Group viewBonusBarcodeGroup = ViewBindings.findChildViewById(root, R.id.view_bonus_barcode_group);
      if (viewBonusBarcodeGroup == null) {
        break missingId;
      }

      id = R.id.view_bonus_barcode_value;
      final TextView viewBonusBarcodeValue = ViewBindings.findChildViewById(root, R.id.view_bonus_barcode_value);
      if (viewBonusBarcodeValue == null) {
        break missingId;
      }

      id = R.id.view_bonus_brightness_toggle;
      final TextView viewBonusBrightnessToggle = ViewBindings.findChildViewById(root, R.id.view_bonus_brightness_toggle);
      if (viewBonusBrightnessToggle == null) {
        break missingId;
      }

      id = R.id.view_bonus_card_balance;
      final TextView viewSeldeNexBalance = ViewBindings.findChildViewById(root, R.id.view_bonus_card_balance);
      if (viewSeldeNexBalance == null) {
        break missingId;
      }

      id = R.id.view_bonus_card_image;
      final ImageView viewSeldeNexImage = ViewBindings.findChildViewById(root, R.id.view_bonus_card_image);
      if (viewSeldeNexImage == null) {
        break missingId;
      }

      // Only this lookup is typed as plain View, because the result is wrapped by
      // OfflineMessageBinding.bind rather than stored directly.
      id = R.id.view_bonus_card_offline_message;
      final View viewSeldeNexOfflineMessage = ViewBindings.findChildViewById(root, R.id.view_bonus_card_offline_message);
      if (viewSeldeNexOfflineMessage == null) {
        break missingId;
      }
      // id is not updated for this call, so if it throws, the exception comes from
      // OfflineMessageBinding and not from the missing-view path below.
      final OfflineMessageBinding offlineMessage = OfflineMessageBinding.bind(viewSeldeNexOfflineMessage);

      id = R.id.view_bonus_card_toggle;
      final FrameLayout viewSeldeNexToggle = ViewBindings.findChildViewById(root, R.id.view_bonus_card_toggle);
      if (viewSeldeNexToggle == null) {
        break missingId;
      }

      id = R.id.view_bonus_card_toggle_title;
      final TextView viewSeldeNexToggleTitle = ViewBindings.findChildViewById(root, R.id.view_bonus_card_toggle_title);
      if (viewSeldeNexToggleTitle == null) {
        break missingId;
      }

      id = R.id.view_bonus_card_top_barrier;
      final Barrier viewSeldeNexTopBarrier = ViewBindings.findChildViewById(root, R.id.view_bonus_card_top_barrier);
      if (viewSeldeNexTopBarrier == null) {
        break missingId;
      }

      // root is passed through without a cast, so bind accepts any View type, unlike the other
      // bindings here, which cast to a layout class.
      return new ViewSeldeNexBinding(root, viewBonusBarcode, viewBonusBarcodeGroup, viewBonusBarcodeValue,
          viewBonusBrightnessToggle, viewSeldeNexBalance, viewSeldeNexImage, offlineMessage,
          viewSeldeNexToggle, viewSeldeNexToggleTitle);
    }
    // Example: if the toggle frame is absent, id holds R.id.view_bonus_card_toggle, even though
    // the offline-message binding was already created above.
    final String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
