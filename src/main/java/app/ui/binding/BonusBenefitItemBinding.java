/*
 * Wraps the views of a bonus-benefit row layout. inflate builds the layout and hands its root to
 * bind, which looks up one image and two text views and keeps them with the root in final fields.
 * A binding is returned only when all three children exist, so callers can use every field without
 * null checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.android.R;

/**
 * View binding for <code>item_module_bonus_page</code>.
 */
public final class BonusBenefitItemBinding implements ViewBinding {

    public final LinearLayout root;
    public final ImageView bonusBenefitImage;
    public final TextView bonusBenefitSubtext;
    public final TextView bonusBenefitTitle;

    /**
     * Parameters map in order to the image, subtext and title fields; subtext and title are both
     * TextViews, so swapping them compiles but binds the wrong views.
     */
    public BonusBenefitItemBinding(LinearLayout root, ImageView icon, TextView body, TextView header) {
        this.root = root;
        this.bonusBenefitImage = icon;
        this.bonusBenefitSubtext = body;
        this.bonusBenefitTitle = header;
    }

    @Override
    public @NonNull LinearLayout getRoot() { return root; }

    public static BonusBenefitItemBinding bind(@NonNull View view) {
        // id is reassigned before each lookup so that the exception after the nested checks names
        // the child that failed; with the image and subtext present but no title, the message
        // names bonus_benefit_title.
        int id = R.id.bonus_benefit_image;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.bonus_benefit_subtext;
            TextView body = ViewBindings.findChildViewById(view, id);
            if (body != null) {
                id = R.id.bonus_benefit_title;
                TextView header = ViewBindings.findChildViewById(view, id);
                if (header != null) {
                    return new BonusBenefitItemBinding((LinearLayout) view, icon, body, header);
                }
            }
        }
        throw new NullPointerException(
            "Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    @NonNull
    public static BonusBenefitItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the row's own root, which bind casts to
        // LinearLayout, while parent still supplies layout params; parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_module_bonus_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
