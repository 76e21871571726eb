/*
 * Stand-in for Braintree's PopupBridge for Android (com.braintreepayments.api.PopupBridgeClient),
 * which this build does not take from a registry. Only the members the app calls exist.
 *
 * Does the library's work in a plain way: the page in the WebView gets a JavaScript object
 * window.popupBridge; popupBridge.open(url) opens the URL in the browser, and when the browser
 * comes back to the app through a link of the form <returnUrlScheme>://popupbridgev1/<path>?<query>,
 * deliverPopupBridgeResult hands the path and query items to the page's
 * window.popupBridge.onComplete(error, payload). Coming back without such a link reports a
 * dismissed popup: onComplete(null, null).
 */
package com.braintreepayments.api;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupBridgeClient {
    public static final String POPUP_BRIDGE_NAME = "popupBridge";
    public static final String POPUP_BRIDGE_URL_HOST = "popupbridgev1";

    private final FragmentActivity activity;
    private final WebView webView;
    private final String returnUrlScheme;
    private boolean popupOpen;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public PopupBridgeClient(@NonNull FragmentActivity activity, @NonNull WebView webView,
            @NonNull String returnUrlScheme) {
        this.activity = activity;
        this.webView = webView;
        this.returnUrlScheme = returnUrlScheme;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, POPUP_BRIDGE_NAME);
    }

    /** The prefix a popup page redirects to, to hand its result back to the app. */
    @JavascriptInterface
    public String getReturnUrlPrefix() {
        return returnUrlScheme + "://" + POPUP_BRIDGE_URL_HOST + "/";
    }

    /** Opens the popup's URL in the browser. */
    @JavascriptInterface
    public void open(String url) {
        popupOpen = true;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            popupOpen = false;
            runJavaScript("window.popupBridge.onComplete(" + JSONObject.quote(
                    "{\"message\":\"No activity to open " + url + "\"}") + ", null);");
        }
    }

    /**
     * Hands the popup's result to the page once the app is back in front: the payload of a return
     * link in the activity's intent, or a dismissal when a popup was open and no link came.
     */
    public void deliverPopupBridgeResult(@NonNull FragmentActivity activity) {
        Uri data = activity.getIntent() != null ? activity.getIntent().getData() : null;
        if (data != null && returnUrlScheme.equals(data.getScheme())
                && POPUP_BRIDGE_URL_HOST.equals(data.getHost())) {
            activity.getIntent().setData(null);
            popupOpen = false;
            runJavaScript("window.popupBridge.onComplete(null, " + payload(data) + ");");
        } else if (popupOpen) {
            popupOpen = false;
            runJavaScript("if (typeof window.popupBridge.onComplete === 'function') {"
                    + " window.popupBridge.onComplete(null, null); }");
        }
    }

    private static String payload(Uri uri) {
        JSONObject payload = new JSONObject();
        JSONObject queryItems = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                queryItems.put(name, uri.getQueryParameter(name));
            }
            payload.put("path", uri.getPath());
            payload.put("queryItems", queryItems);
            if (uri.getFragment() != null) {
                payload.put("hash", uri.getFragment());
            }
        } catch (JSONException e) {
            return "null";
        }
        return payload.toString();
    }

    private void runJavaScript(String script) {
        webView.post(() -> webView.evaluateJavascript(script, null));
    }
}
