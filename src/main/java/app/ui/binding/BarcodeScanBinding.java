/*
 * Gives typed handles on the barcode scan screen's views in one step. inflate builds the view tree
 * and passes its root to bind. bind finds each required child by id, wraps the toolbar in its own
 * binding, and either returns a full binding or throws for the first view it could not find. The
 * constructor only stores what bind found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welrovel.android.R;

/**
 * View binding for <code>activity_barcode_scan</code>: the camera preview that scans a card
 * barcode, its instructions and the link to type the number instead.
 */
public final class BarcodeScanBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the ScanToolbarBinding built from the view with id scan_toolbar, not that view itself.
   */
  @NonNull
  public final ScanToolbarBinding toolbar;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView instructions;

  @NonNull
  public final TextView manualEntry;

  private BarcodeScanBinding(@NonNull ConstraintLayout rootView, @NonNull ScanToolbarBinding toolbar, @NonNull PreviewView previewView, @NonNull TextView instructions, @NonNull TextView manualEntry) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.previewView = previewView;
    this.instructions = instructions;
    this.manualEntry = manualEntry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because LayoutInflater would then return the
    // parent instead of the layout root. Attaching is done by hand below, so bind always receives
    // the layout's own root.
    View root = inflater.inflate(R.layout.activity_barcode_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeScanBinding bind(@NonNull View rootView) {
    // The first view not found stops the lookups; its id is named in the exception.
    int id;
    missingId: {
      id = R.id.scan_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only once the toolbar view exists; the result is what the toolbar field keeps.
      ScanToolbarBinding binding_toolbar = ScanToolbarBinding.bind(toolbar);

      id = R.id.barcode_scan_preview;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.barcode_scan_instructions;
      TextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.barcode_scan_manual_entry;
      TextView manualEntry = ViewBindings.findChildViewById(rootView, id);
      if (manualEntry == null) {
        break missingId;
      }

      // All four lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException here instead.
      return new BarcodeScanBinding((ConstraintLayout) rootView, binding_toolbar, previewView, instructions, manualEntry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
