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

    public final WebView webView;

    public WebViewBinding(WebView webView) {
        this.webView = webView;
    }

    /**
     * Needs a WebView with id webview anywhere under the root, and the root must be a
     * ConstraintLayout or the cast throws ClassCastException. Only the web view is kept.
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
        return new WebViewBinding(web);
    }

}
