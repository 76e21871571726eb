/*
 * Wraps a LinearLayout-rooted manual barcode entry view so callers reach its edit field, field
 * layout, two call-to-action text views and title through final fields instead of repeated
 * lookups. bind builds one from an existing view. It checks five ids in a fixed order and stops at
 * the first that has no matching descendant, throwing with that id's resource name. Only when all
 * five are found does it cast the root and call the constructor, and the instance then keeps these
 * references for as long as it lives.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputEditText;
import com.welrovel.android.R;
import com.welrovel.android.forms.views.ICFormTextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the manual barcode entry field, its layout wrapper, two call-to-action views and a title.
 * It also keeps the root.
 */
public final class BarcodeManualBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText barcodeManualEdit;

  @NonNull
  public final ICFormTextInputLayout barcodeManualEditLayout;

  @NonNull
  public final TextView primaryCta;

  @NonNull
  public final TextView secondaryCta;

  @NonNull
  public final TextView title;

  /**
   * Stores each reference as given; the three TextView parameters share a type, so swapping
   * primaryCta, secondaryCta and title at a call site still compiles but binds the wrong views.
   */
  public BarcodeManualBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText barcodeManualEdit,
      @NonNull ICFormTextInputLayout barcodeManualEditLayout, @NonNull TextView primaryCta,
      @NonNull TextView secondaryCta, @NonNull TextView title) {
    this.rootView = rootView;
    this.barcodeManualEdit = barcodeManualEdit;
    this.barcodeManualEditLayout = barcodeManualEditLayout;
    this.primaryCta = primaryCta;
    this.secondaryCta = secondaryCta;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * findChildViewById searches the root's descendants, not the root itself, and returns null when
   * no view carries the id.
   */
  @NonNull
  public static BarcodeManualBinding bind(@NonNull View rootView) {
    // Each id is recorded before its lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barcode_manual_edit;
      TextInputEditText barcodeManualEdit = ViewBindings.findChildViewById(rootView, id);
      if (barcodeManualEdit == null) {
        break missingId;
      }

      id = R.id.barcode_manual_edit_layout;
      ICFormTextInputLayout barcodeManualEditLayout = ViewBindings.findChildViewById(rootView, id);
      if (barcodeManualEditLayout == null) {
        break missingId;
      }

      id = R.id.barcode_manual_primary_cta;
      TextView primaryCta = ViewBindings.findChildViewById(rootView, id);
      if (primaryCta == null) {
        break missingId;
      }

      id = R.id.barcode_manual_secondary_cta;
      TextView secondaryCta = ViewBindings.findChildViewById(rootView, id);
      if (secondaryCta == null) {
        break missingId;
      }

      id = R.id.barcode_manual_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Fails fast if the root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;
      return new BarcodeManualBinding(root, barcodeManualEdit, barcodeManualEditLayout, primaryCta,
          secondaryCta, title);
    }
    // Reached only through a break, so id holds the lookup that failed; for example, a layout
    // lacking the title yields a message ending in the resource name of barcode_manual_title, in
    // package:id/entry form, and no later id is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
