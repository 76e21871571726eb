package app.environments

import android.webkit.ValueCallback

/** Runs [doAfterEvict] once the WebView cookies have been removed. */
class CookieRemovalCallback(private val doAfterEvict: EnvironmentSelectAction) : ValueCallback<Boolean> {
    override fun onReceiveValue(removed: Boolean?) {
        doAfterEvict.run()
    }
}
