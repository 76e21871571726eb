package com.welrovel.android

import android.webkit.WebView
import app.webview.WebViewJsBridge
import com.welrovel.backend.Backend
import com.welrovel.backend.ShopService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shop tab: the online shop opened in its web view once the session and the web proxy allow it. */
@RunWith(RobolectricTestRunner::class)
class ShopTabTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    @Test
    fun shopTabOpensTheShopInItsWebView() {
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.shop)

        val web = shadowOf(shell.findViewById<WebView>(R.id.webview))
        assertEquals("https://shop.example/shop", web.lastLoadedUrl)
        assertTrue(web.getJavascriptInterface("AppInterface") is WebViewJsBridge)
        assertEquals(listOf("GET /session", "GET /web/proxy"), Backend.log.filter { "session" in it || "web/proxy" in it }.map { it.substringBefore('?') })
    }

    @Test
    fun addressTheWebProxyRefusesIsNotOpened() {
        ShopService.shop = ShopService.Shop(ShopService.shop.title, listOf("partner.example"), ShopService.shop.departments)
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.shop)

        assertNull(shadowOf(shell.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        assertTrue(Backend.log.any { it.startsWith("GET /web/proxy") })
    }
}
