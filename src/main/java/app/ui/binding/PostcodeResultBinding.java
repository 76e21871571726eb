/*
 * Wraps a postcode search result row. inflate builds the layout, optionally attaches it to a
 * parent, and passes its root to bind. bind requires a chevron image plus description and title
 * texts and stores them with the root. The first missing child ends bind with a
 * NullPointerException naming its ID.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.android.R;

/**
 * View binding for <code>item_postcode_result</code>. The root is a
 * {@link androidx.constraintlayout.widget.ConstraintLayout}.
 */
public final class PostcodeResultBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final ImageView chevron;
    public final TextView description;
    public final TextView title;

    /**
     * The root comes last here, unlike the field order. Description and title are both TextViews,
     * so swapping them compiles but binds the wrong views.
     */
    public PostcodeResultBinding(ImageView chevron, TextView description, TextView title, ConstraintLayout root) {
        this.root = root;
        this.chevron = chevron;
        this.description = description;
        this.title = title;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() { return root; }

    public static PostcodeResultBinding bind(@NonNull View view) {
        int id = R.id.postcode_chevron;
        ImageView chevron = ViewBindings.findChildViewById(view, id);
        if (chevron != null) {
            id = R.id.postcode_description;
            TextView description = ViewBindings.findChildViewById(view, id);
            if (description != null) {
                id = R.id.postcode_title;
                TextView title = ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    // The root cast throws ClassCastException if the row's root is not a
                    // ConstraintLayout, after all three children have been found.
                    return new PostcodeResultBinding(chevron, description, title, (ConstraintLayout) view);
                }
            }
        }
        throw new NullPointerException(
            "Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @NonNull
    public static PostcodeResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the row's own root, which bind casts.
        // parent is still used for its layout params and must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.item_postcode_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
