package app.ui.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrovel.android.R;

/**
 * View binding for a layout holding a single web view.
 */
public final class WebViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;


    public final WebView webView;

    public WebViewBinding(@NonNull ConstraintLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Needs a WebView with id webview anywhere under the root, and the root must be a
     * ConstraintLayout or the cast throws ClassCastException. The root and the web view are kept.
     */
    public static WebViewBinding bind(@NonNull View view) {
        int id = R.id.webview;
        WebView web = ViewBindings.findChildViewById(view, id);
        if (web == null) {
            throw new NullPointerException(
                "Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // the root view has to be a ConstraintLayout
        ConstraintLayout root = (ConstraintLayout) view;
        return new WebViewBinding(root, web);
    }

}
