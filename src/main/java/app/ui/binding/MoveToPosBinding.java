/*
 * Checks that a layout contains the barcode image, barcode value, close icon, call-to-action and
 * header views, and returns them with its ConstraintLayout root. bind is the only entry point, so
 * the layout must be inflated elsewhere and handed in. Lookups run in a fixed order, and the first
 * missing ID is reported by name through a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Keeps the root and five views of the move-to-pos layout.
 */
public final class MoveToPosBinding implements ViewBinding {
  /**
   * Private and typed as ConstraintLayout; getRoot is its only accessor.
   */
  private final ConstraintLayout rootView;

  public final ImageView moveToPosBarcode;

  public final TextView moveToPosBarcodeValue;

  public final ImageView moveToPosClose;

  public final TextView moveToPosCta;

  public final TextView moveToPosHeader;

  public MoveToPosBinding(ConstraintLayout rootView, ImageView moveToPosBarcode, TextView moveToPosBarcodeValue,
      ImageView moveToPosClose, TextView moveToPosCta, TextView moveToPosHeader) {
    this.rootView = rootView;
    this.moveToPosBarcode = moveToPosBarcode;
    this.moveToPosBarcodeValue = moveToPosBarcodeValue;
    this.moveToPosClose = moveToPosClose;
    this.moveToPosCta = moveToPosCta;
    this.moveToPosHeader = moveToPosHeader;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static MoveToPosBinding bind(View root) {
    int id;
    // Labeled block: each null result breaks out with id naming the view being sought. Falling
    // through to the return means all five views were found.
    missingId: {
      id = R.id.move_to_pos_barcode;
      final ImageView moveToPosBarcode = ViewBindings.findChildViewById(root, R.id.move_to_pos_barcode);
      if (moveToPosBarcode == null) {
        break missingId;
      }

      id = R.id.move_to_pos_barcode_value;
      final TextView moveToPosBarcodeValue = ViewBindings.findChildViewById(root, R.id.move_to_pos_barcode_value);
      if (moveToPosBarcodeValue == null) {
        break missingId;
      }

      id = R.id.move_to_pos_close;
      final ImageView moveToPosClose = ViewBindings.findChildViewById(root, R.id.move_to_pos_close);
      if (moveToPosClose == null) {
        break missingId;
      }

      id = R.id.move_to_pos_cta;
      final TextView moveToPosCta = ViewBindings.findChildViewById(root, R.id.move_to_pos_cta);
      if (moveToPosCta == null) {
        break missingId;
      }

      id = R.id.move_to_pos_header;
      final TextView moveToPosHeader = ViewBindings.findChildViewById(root, R.id.move_to_pos_header);
      if (moveToPosHeader == null) {
        break missingId;
      }

      // The root view is required to be a ConstraintLayout.
      final ConstraintLayout rootLayout = (ConstraintLayout) root;
      // Every view passed here is non-null, because each lookup above breaks out on null.
      return new MoveToPosBinding(rootLayout, moveToPosBarcode, moveToPosBarcodeValue, moveToPosClose,
          moveToPosCta, moveToPosHeader);
    }
    // Example: if the barcode and barcode value are present but the close icon is absent, id is
    // R.id.move_to_pos_close, and that resource name is appended to the message.
    final String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
