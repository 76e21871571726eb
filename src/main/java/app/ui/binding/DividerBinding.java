/*
 * Wraps a divider layout whose LinearLayout root holds one required text view. bind finds that
 * child, throws a NullPointerException naming its ID if it is absent, and keeps the root and the
 * text view in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.android.R;

public final class DividerBinding implements ViewBinding {
    private final LinearLayout rootView;

    
    public final TextView dividerText;
    
    public DividerBinding(LinearLayout rootView, TextView dividerText) {
        this.rootView = rootView;
        this.dividerText = dividerText;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DividerBinding bind(View view) {
        TextView dividerText = ViewBindings.findChildViewById(view, R.id.divider_text);
        if (dividerText == null) {
			throw new NullPointerException(
                    "Missing required view with ID: " +
                            view.getResources().getResourceName(R.id.divider_text)
            );
        }
        
        // the root view has to be a LinearLayout
        LinearLayout root = (LinearLayout) view;
        // A root of any other type fails with ClassCastException at the cast above, after the text
        // view check has already passed.
        return new DividerBinding(root, dividerText);
    }
}
