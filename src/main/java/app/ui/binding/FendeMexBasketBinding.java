/*
 * Wraps the scan-and-go basket screen. bind checks five children under a ConstraintLayout root: a
 * list, a proceed text, an empty-state group, an empty-state image and an empty-state text. It
 * keeps all of them except the image. The first missing child stops the checks and is named in the
 * NullPointerException, so the children after it are never looked up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.android.R;

/**
 * View binding for the scan and go basket.
 */
public final class FendeMexBasketBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final RecyclerView fendeMexBasketList;
    public final TextView fendeMexBasketProceed;
    /**
     * A ConstraintLayout Group shows or hides the views it references as one unit, so the empty
     * state can be toggled through this one field.
     */
    public final Group fendeMexEmpty;
    public final TextView fendeMexEmptyText;

    public FendeMexBasketBinding(ConstraintLayout root, RecyclerView fendeMexBasketList, TextView fendeMexBasketProceed,
            Group fendeMexEmpty, TextView fendeMexEmptyText) {
        this.root = root;
        this.fendeMexBasketList = fendeMexBasketList;
        this.fendeMexBasketProceed = fendeMexBasketProceed;
        this.fendeMexEmpty = fendeMexEmpty;
        this.fendeMexEmptyText = fendeMexEmptyText;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() { return root; }

    public static FendeMexBasketBinding bind(@NonNull View view) {
        int id = R.id.scan_and_go_basket_list;
        RecyclerView list = ViewBindings.findChildViewById(view, id);
        if (list != null) {
            id = R.id.scan_and_go_basket_proceed;
            TextView proceed = ViewBindings.findChildViewById(view, id);
            if (proceed != null) {
                id = R.id.scan_and_go_empty;
                Group empty = ViewBindings.findChildViewById(view, id);
                if (empty != null) {
                    id = R.id.scan_and_go_empty_image;
                    // The empty-state image must exist for bind to succeed, but it has no field;
                    // only its presence is tested.
                    if ((ImageView) ViewBindings.findChildViewById(view, id) != null) {
                        id = R.id.scan_and_go_empty_text;
                        TextView emptyText = ViewBindings.findChildViewById(view, id);
                        if (emptyText != null) {
                            // The view IDs use scan_and_go names and the fields use fendeMex
                            // names; the two are matched only by position in this call. The root
                            // cast throws ClassCastException if the root is not a
                            // ConstraintLayout.
                            return new FendeMexBasketBinding((ConstraintLayout) view, list, proceed, empty, emptyText);
                        }
                    }
                }
            }
        }
        throw new NullPointerException(
            "Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
