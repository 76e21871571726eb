package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.android.R;

/**
 * View binding for the order details section. The {@code oc_icon} {@link android.widget.ImageView}
 * is required but is not exposed as a field.
 */
public final class OrderDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;


    public final TextView detailsTitle;
    public final TextView heading;
    public final TextView subHeading;

    public OrderDetailsBinding(@NonNull ConstraintLayout rootView, TextView detailsTitle, TextView heading, TextView subHeading) {
        this.rootView = rootView;
        this.detailsTitle = detailsTitle;
        this.heading = heading;
        this.subHeading = subHeading;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Checks title, heading, icon and sub-heading in that order, and the exception names the first
     * missing id. The root and the three text views are reachable through the binding.
     */
    public static OrderDetailsBinding bind(@NonNull View view) {
        int id = R.id.oc_details_title;
        TextView detailsTitle = ViewBindings.findChildViewById(view, id);
        if (detailsTitle != null) {
            id = R.id.oc_heading;
            TextView heading = ViewBindings.findChildViewById(view, id);
            if (heading != null) {
                id = R.id.oc_icon;
                // The explicit cast throws ClassCastException if a view of another class carries
                // this id.
                if ((ImageView) ViewBindings.findChildViewById(view, id) != null) {
                    id = R.id.oc_sub_heading;
                    TextView subHeading = ViewBindings.findChildViewById(view, id);
                    if (subHeading != null) {
                        // the root view has to be a ConstraintLayout
                        ConstraintLayout root = (ConstraintLayout) view;
                        return new OrderDetailsBinding(root, detailsTitle, heading, subHeading);
                    }
                }
            }
        }
        throw new NullPointerException(
            "Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
