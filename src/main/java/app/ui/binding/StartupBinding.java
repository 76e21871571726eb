/*
 * Wraps the startup screen layout. Both inflate overloads funnel into bind, which requires a
 * Lottie animation view under full_spinner_image but keeps only the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.welrovel.android.R;

public final class StartupBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    
    public StartupBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }
    
    @Override
    @NonNull
	public ConstraintLayout getRoot() {
        return root;
    }
    
    @NonNull
    public static StartupBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no parent layout params and is never attached.
        return inflate(inflater, null, false);
    }
    
    @NonNull
    public static StartupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_startup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static StartupBinding bind(@NonNull View view) {
        
        // The spinner is fetched only to prove it exists; it is not stored, so no field of the
        // binding gives access to it.
        LottieAnimationView startupSpinnerImage = ViewBindings.findChildViewById(view, R.id.full_spinner_image);
        if (startupSpinnerImage == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    view.getResources().getResourceName(R.id.full_spinner_image));
        }
        
        // Throws ClassCastException here if the layout root is not a ConstraintLayout.
        return new StartupBinding((ConstraintLayout) view);
    }
}
