package com.welrovel.android

import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's web pages (GOTO_URL::url::title): where the links on them go. Robolectric's web view
 * runs no page, so the tests make the web view's calls to its client, as a tapped link does.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    private fun openPage(): Pair<BaseActivity, WebView> {
        val shell = TabScreens.startShell()
        shell.performAction("GOTO_URL::https://web.example/info/delivery::Delivery help")
        val app = AppHost.follow<BaseActivity>(shell)
        return app to app.findViewById(R.id.webview)
    }

    private fun WebView.tap(url: String) {
        assertTrue(shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, url))
        AppHost.settle()
    }

    @Test
    fun linksToTheSystemAndTheAppLeaveThePage() {
        val (app, web) = openPage()
        assertEquals("https://web.example/info/delivery", shadowOf(web).lastLoadedUrl)
        assertTrue(TabScreens.texts(app).toString(), "Delivery help" in TabScreens.texts(app))

        web.tap("mailto:care@web.example?subject=My%20order")
        val chooser = AppHost.nextStarted()!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Send email...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("care@web.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("My order", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        web.tap("tel:0100000000")
        val dial = AppHost.nextStarted()!!
        assertEquals(Intent.ACTION_DIAL to "tel:0100000000", dial.action to dial.dataString)

        web.tap("NN4MIC::GOTO_STORES")
        assertEquals("NN4MIC::GOTO_STORES", AppHost.nextStarted()?.getStringExtra("ACTION"))

        // A link to a file of the page is one of the web pages.
        web.tap("file://info/returns")
        assertEquals("https://web.example/info/returns", shadowOf(web).lastLoadedUrl)
        assertTrue(Backend.log.none { "returns" in it })
    }

    @Test
    fun otherLinksGoWhereTheWebProxySays() {
        val (app, web) = openPage()
        val shadow = shadowOf(web)

        // Refused: the link check's error leaves the link to the page, which loads it, no screen opens.
        web.tap("https://elsewhere.example/offer")
        assertEquals("https://elsewhere.example/offer", shadow.lastLoadedUrl)
        assertNull(AppHost.nextStarted())
        // The page after it still gets its host's script, and no loader stays.
        web.tap("file://info/returns")
        shadow.webViewClient.onPageFinished(web, shadow.lastLoadedUrl)
        assertEquals("javascript:document.body.classList.add('in-app');AppInterface.finishInjection();", shadow.lastLoadedUrl)
        assertFalse(app.findViewById<View>(R.id.base_content_spinner).isShown)

        // A store's page on the web is the app's store screen.
        web.tap("https://web.example/stores/12")
        assertEquals("NN4MIC::GOTO_STORE::12", AppHost.nextStarted()?.getStringExtra("ACTION"))

        // One of the app's pages opens inside, and once loaded it gets the script for its host.
        web.tap("https://web.example/info/contact")
        assertEquals("https://web.example/info/contact", shadow.lastLoadedUrl)
        shadow.webViewClient.onPageStarted(web, shadow.lastLoadedUrl, null)
        shadow.webViewClient.onPageFinished(web, shadow.lastLoadedUrl)
        assertEquals("javascript:document.body.classList.add('in-app');AppInterface.finishInjection();", shadow.lastLoadedUrl)
        assertEquals(4, Backend.log.count { it.startsWith("GET /web/proxy") })
    }
}
