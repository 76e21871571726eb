/*
 * Binds a layout whose only view is the CaptchaWebView root itself, so bind needs no child lookups
 * and simply casts the given view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.welrovel.android.views.CaptchaWebView;

import androidx.viewbinding.ViewBinding;

public final class CaptchaBinding implements ViewBinding {
  @NonNull
  public final CaptchaWebView webView;

  public CaptchaBinding(@NonNull CaptchaWebView webView) {
    this.webView = webView;
  }

  @Override
  @NonNull
  public CaptchaWebView getRoot() {
    return webView;
  }

  @NonNull
  public static CaptchaBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message "rootView"; a view of another type fails at the
    // cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CaptchaWebView webView = (CaptchaWebView) rootView;
    return new CaptchaBinding(webView);
  }
}
