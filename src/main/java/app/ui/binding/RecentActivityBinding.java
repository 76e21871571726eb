/*
 * Wraps a recent activity screen whose ConstraintLayout root holds one required RecyclerView.
 * inflate creates and optionally attaches the layout. bind checks for the list, throwing a
 * NullPointerException that names its ID if it is absent, before keeping both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.android.R;

/**
 * View binding for <code>fragment_recent_activity</code>.
 */
public final class RecentActivityBinding implements ViewBinding {

    public final ConstraintLayout root;
    public final RecyclerView recentActivityRecyclerView;

    public RecentActivityBinding(ConstraintLayout root, RecyclerView recentActivityRecyclerView) {
        this.root = root;
        this.recentActivityRecyclerView = recentActivityRecyclerView;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() { return root; }

    public static RecentActivityBinding bind(@NonNull View view) {
        int id = R.id.recent_activity_recycler_view;
        RecyclerView recycler = ViewBindings.findChildViewById(view, id);
        if (recycler == null) {
            throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The cast throws ClassCastException for any other root type; it runs only after the list
        // has been found.
        return new RecentActivityBinding((ConstraintLayout) view, recycler);
    }

    @NonNull
    @SuppressWarnings("unused")
    public static RecentActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the layout root rather than the parent; parent
        // must be non-null when attachToParent is true because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_recent_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
