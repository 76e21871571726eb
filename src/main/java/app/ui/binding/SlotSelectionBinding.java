/*
 * Holds the call-to-action text and the list of a layout whose root is a ConstraintLayout. bind
 * looks up the two ids in order, throws a NullPointerException naming the first one missing, and
 * only then casts the root and builds the binding that getRoot later exposes.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.android.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the root, CTA and list of the slot selection layout.
 */
public final class SlotSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView slotSelectionCta;

  @NonNull
  public final RecyclerView slotSelectionList;

  public SlotSelectionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView slotSelectionCta,
      @NonNull RecyclerView slotSelectionList) {
    this.rootView = rootView;
    this.slotSelectionCta = slotSelectionCta;
    this.slotSelectionList = slotSelectionList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlotSelectionBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so that after a break it names the view that was absent.
    // When slot_selection_cta is missing, slot_selection_list is never looked up.
    int id;
    missingId: {
      id = R.id.slot_selection_cta;
      TextView slotSelectionCta = ViewBindings.findChildViewById(rootView, id);
      if (slotSelectionCta == null) {
        break missingId;
      }

      id = R.id.slot_selection_list;
      RecyclerView slotSelectionList = ViewBindings.findChildViewById(rootView, id);
      if (slotSelectionList == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;
      return new SlotSelectionBinding(root, slotSelectionCta, slotSelectionList);
    }
    // Every missing id ends here. getResourceName turns the int into a readable name, and the
    // exception stops the caller before it can receive a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
