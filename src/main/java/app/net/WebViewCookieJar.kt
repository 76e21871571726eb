/*
 * Shares one cookie store between OkHttp and Android WebViews by reading and writing cookies
 * through the process-wide CookieManager, keyed by each request's full URL string.
 */
package app.net

import android.webkit.CookieManager
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class WebViewCookieJar: CookieJar {
    private val cookieManager = CookieManager.getInstance()

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val urlString = url.toString()
        val cookiesString = cookieManager.getCookie(urlString)
        if (!cookiesString.isNullOrEmpty()) {
            // The stored string is split on semicolons and each piece parsed against the URL;
            // pieces Cookie.parse rejects are dropped.
            return cookiesString.split(";").mapNotNull { Cookie.parse(url, it) }
        }
        return emptyList()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val urlString = url.toString()
        cookies.forEach { cookieManager.setCookie(urlString, it.toString()) }
    }
}
