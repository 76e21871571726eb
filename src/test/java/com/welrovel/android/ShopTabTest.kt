package com.welrovel.android

import android.webkit.CookieManager
import android.webkit.WebView
import android.view.View
import app.ui.UserCredentialStore
import app.webview.WebViewJsBridge
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.shop.ShopFragment
import com.welrovel.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The shop tab: the online shop opened in its web view once the session and the web proxy allow it.
 * Robolectric's web view runs no page: the tests make the web view's calls to its client
 * (shouldOverrideUrlLoading, onLoadResource, the page load's callbacks) and the page's to the bridge.
 */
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

    /** The shop tab opened by a signed-in shopper. */
    private fun signedInShop(): Pair<BaseActivity, WebView> {
        val shell = TabScreens.startShell()
        TabScreens.signIn("jo.lindqvist@mail.example", "Heron-Lake-3")
        TabScreens.select(shell, R.id.shop)
        return shell to shell.findViewById(R.id.webview)
    }

    @Test
    fun signedInShopperBrowsesTheShopItsLinksRunAppActionsAndBackGoesThroughTheWebHistory() {
        val (shell, view) = signedInShop()
        val web = shadowOf(view)
        assertEquals("https://shop.example/shop", web.lastLoadedUrl)
        assertTrue(CookieManager.getInstance().getCookie(web.lastLoadedUrl).orEmpty().contains("cc-at="))

        // The page loads: the loader shows, then the shop's script for its host is run, ending with the bridge.
        web.webViewClient.onPageStarted(view, web.lastLoadedUrl, null)
        web.webViewClient.onPageFinished(view, web.lastLoadedUrl)
        assertEquals("javascript:document.body.classList.add('in-app');AppInterface.finishInjection();", web.lastLoadedUrl)
        // The page tells the app through the bridge that the script ran: the shop's loader goes a moment later.
        val shop = shell.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<ShopFragment>().single()
        shop.showLoader(true, false)
        (web.getJavascriptInterface("AppInterface") as WebViewJsBridge).finishInjection()
        assertEquals(View.VISIBLE, shell.baseBinding.baseContentSpinner.visibility)
        AppHost.settle()
        assertEquals(View.GONE, shell.baseBinding.baseContentSpinner.visibility)

        // A shop page opens inside, with the back arrow; back goes to the page before.
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(view, "https://shop.example/shop/frozen"))
        AppHost.settle()
        assertEquals("https://shop.example/shop/frozen", web.lastLoadedUrl)
        web.setCanGoBack(true)
        web.webViewClient.onPageStarted(view, web.lastLoadedUrl, null)
        assertTrue(shell.navigationUpEnabled)
        shell.onBackPressed()
        assertEquals(1, web.goBackInvocations)

        // A link the web proxy knows as a store's page opens that store's screen.
        web.webViewClient.shouldOverrideUrlLoading(view, "https://web.example/stores/12")
        AppHost.settle()
        assertEquals("NN4MIC::GOTO_STORE::12", AppHost.nextStarted()?.getStringExtra("ACTION"))
    }

    @Test
    fun theShopsLogoutPageSignsTheShopperOut() {
        val (_, view) = signedInShop()
        shadowOf(view).webViewClient.onLoadResource(view, "https://shop.example/logout")
        AppHost.settle()
        assertTrue(Backend.log.toString(), Backend.log.any { it.startsWith("POST /oauth/revoke") })
        assertEquals("", UserCredentialStore.loadCustomerId())
        assertFalse(CookieManager.getInstance().getCookie("https://shop.example").orEmpty().contains("cc-rt="))
        // The app starts again from its start.
        assertEquals(StartUpActivity::class.java.name, AppHost.nextStarted()?.component?.className)
    }
}
