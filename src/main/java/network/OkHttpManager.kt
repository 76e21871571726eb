/*
 * Holds one shared OkHttpClient with 30-second timeouts, a WebView-backed cookie jar and a 50 MiB
 * disk cache under the app cache directory. It also has helpers to drop one URL from that cache
 * and to wipe the WebView cookie store.
 */
package network

import android.webkit.CookieManager
import app.core.BaseApplication
import app.net.WebViewCookieJar
import httpclient.debugInterceptors
import httpclient.placeholderHosts
import httpclient.setupSslPolicy
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

object OkHttpManager {
    var okHttpClient: OkHttpClient = OkHttpClient.Builder()
        //set all timeouts to 30s
        .connectTimeout(30000L, TimeUnit.MILLISECONDS)
        .readTimeout(30000L, TimeUnit.MILLISECONDS)
        .writeTimeout(30000L, TimeUnit.MILLISECONDS)
        .cookieJar(WebViewCookieJar())
        .cache(
            Cache(
                directory = File(BaseApplication.context.cacheDir, "okhttp3"),
                maxSize = 52428800L
            )
        )
        .setupSslPolicy()
        .debugInterceptors()
        .placeholderHosts()
        .build()
        private set

    fun clearFromCache(url: String) {
        runCatching {
            // The URL is normalised through toHttpUrl so it matches the cache's stored form.
            // runCatching swallows a bad URL or cache I/O errors, and a client without a cache
            // does nothing.
            okHttpClient.cache?.urls()?.let { iterator ->
                val urlFormatted = url.toHttpUrl().toString()
                while (iterator.hasNext()) {
                    if (iterator.next() == urlFormatted) {
                        iterator.remove()
                    }
                }
            }
        }
    }

    fun resetCookies() {
        // removeAllCookies runs asynchronously with no callback, and flush then writes the cookie
        // store to disk.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }
}
