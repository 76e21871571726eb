package com.welrovel.android

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.graphics.Bitmap
import android.os.HandlerThread
import android.os.Looper
import android.provider.Settings
import android.util.StringBuilderPrinter
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyrolor.framework.nnhomescreens.modules.banners.BannersModule
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.inbox.MessageRepository
import app.settings.SettingsDatabase
import app.settings.SettingsManager
import app.tracking.TrackingManager
import com.cyrolor.framework.nnnotifications.notifications.database.PushDatabase
import com.welrovel.android.database.ICDatabase
import com.welrovel.android.login.web.WebLoginFragment
import com.welrovel.android.views.PaymentWebView
import com.welrovel.backend.Backend
import com.welrovel.backend.SettingsService
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.EventBus
import com.cyrolor.morelyticssdk.Morelytics
import com.cyrolor.morelyticssdk.SessionManager
import com.cyrolor.framework.nnviews.pagetakeover.PageTakeoverManager
import shoppinglist.ShoppingListRepository
import telemetry.Preferences
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/**
 * Does the Android host's part for the start command and the tests: starts activities as the
 * system would, runs the main looper (and lets background work finish) until the app settles,
 * and reports what the screen shows.
 */
object AppHost {
    val app: ICApplication get() = ApplicationProvider.getApplicationContext()

    /**
     * Runs the main looper, advancing the clock in small steps, until nothing is left to do for a while;
     * given `until`, until that holds instead.
     */
    fun settle(maxMillis: Long = 15_000, until: (() -> Boolean)? = null) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + maxMillis
        var quiet = 0
        while (System.currentTimeMillis() < end && (quiet < 10 || until != null)) {
            val busy = !looper.isIdle || pending()
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            quiet = if (busy) 0 else quiet + 1
            if (until?.invoke() == true) return
        }
    }

    private fun stopMotion(view: View) = views(view).forEach {
        (it as? BannersModule)?.stopAutoSwipe()
        (it as? RecyclerView)?.stopScroll()
    }

    /** The view and every view under it, each before its children. */
    fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } }.orEmpty())

    /** Work waits on the main looper; a focused text field's cursor blink, which repeats for as long as it has focus, is none. */
    private fun pending() = StringBuilder().also { Looper.getMainLooper().dump(StringBuilderPrinter(it), "") }
        .lines().any { it.trimStart().startsWith("Message ") && "android.widget.Editor\$Blink" !in it }

    /** The intent the system starts the app with from its launcher icon. */
    fun launcherIntent(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(app, StartUpActivity::class.java.name)

    /**
     * Android makes one application per process; Robolectric makes one per test in the same JVM.
     * This lets go of what the last one left in the process-wide singletons.
     */
    fun release() {
        val bus = EventBus.getDefault()
        // The screens still up and the app's process-wide listeners; a takeover page must not go to a screen of an earlier test.
        (activities.map { it.get() } + listOfNotNull(TrackingManager, SettingsManager.instance, PageTakeoverManager)).filter(bus::isRegistered).forEach(bus::unregister)
        // Their banners' swipe timers (threads of their own) and lists' scrolls would go on posting to the next test's main looper.
        activities.forEach { stopMotion(it.get().window.decorView) }
        activities.clear()
        Backend.reset()
        PageTakeoverManager.appEnteredBackground().also { PageTakeoverManager.isRefreshing = false }
        (TrackingManager.javaClass.getDeclaredField("trackers").apply { isAccessible = true }.get(TrackingManager) as MutableList<*>).clear()
        if (Morelytics.getApplication() != null) {
            SessionManager.stopTimers() // the analytics SDK's session timers, which would post into the next test
            // Its session is kept in a static and a file; the next app starts with none, as a new install would.
            SessionManager.session = null
            SessionManager.sessionActive = false
            java.io.File(SessionManager.sessionFilePath).delete()
        }
        SettingsManager.instance = null
        SettingsDatabase.sInstance?.close()
        SettingsDatabase.sInstance = null
        Preferences.edit().clear().commit()
        // Picasso keeps one instance per process; the next app starts as in a new process. The old
        // one's handler threads are quit (its shutdown would also close the app's shared HTTP cache):
        // their loopers would stay on Robolectric's clock, and each later clock step would wake them all.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        Thread.getAllStackTraces().keys.filterIsInstance<HandlerThread>().filter { it.name.startsWith("Picasso-") }.forEach { it.quit() }
        // FileProvider keeps each authority's folders for the process; the next test's app has other folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        forgetDatabase()
    }

    /**
     * The app opens its Room database (shop.db) and the shopping list's repository over it once per
     * process, on first use (Kotlin `lazy`): they are closed and made unused again, with the
     * initializers they had, so the next use opens the database file of the app that runs then.
     */
    fun forgetDatabase() {
        if (lazies.first().isInitialized()) ICDatabase.access.close()
        if (lazies[2].isInitialized()) PushDatabase.instance.close()
        lazies.forEach { lazy ->
            initializers[lazy]?.let { lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.set(lazy, it) }
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }
                .set(lazy, Class.forName("kotlin.UNINITIALIZED_VALUE", true, lazy.javaClass.classLoader).getField("INSTANCE").get(null))
        }
    }

    private val lazies = listOf(
        ICDatabase::class.java to "access\$delegate", ShoppingListRepository::class.java to "instanceHolder",
        PushDatabase::class.java to "instance\$delegate", MessageRepository::class.java to "instance\$delegate",
    )
        .map { (type, name) -> type.getDeclaredField(name).apply { isAccessible = true }.get(null) as Lazy<*> }
    /** Taken before the app's first use, which drops them. */
    private val initializers = lazies.associateWith { lazy ->
        lazy.javaClass.getDeclaredField("initializer").apply { isAccessible = true }.get(lazy)
    }

    /** The device and the backend stand-in, as the app finds them on a phone. */
    fun prepare() {
        Backend.start()
        // A device has an ANDROID_ID; Robolectric's has none until one is set.
        if (Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1e0c2a9b7d3e41")
        }
    }

    /** Starts the activity an intent names, the way the system starts it. */
    fun <T : Activity> start(intent: Intent): T {
        prepare()
        val top = activities.lastOrNull()
        @Suppress("UNCHECKED_CAST")
        if (top != null && !top.get().isFinishing && top.get().javaClass.name == intent.component?.className &&
            intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0
        ) {
            return top.newIntent(intent).get() as T
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        top?.takeUnless { it.get().isFinishing }?.pause()?.stop()
        return Robolectric.buildActivity(type, intent).setup().also { activities += it }.get()
    }

    /** Settles, then starts whatever the app starts next, as the system would, until it starts nothing: the top activity. */
    fun <T : Activity> follow(activity: Activity): T {
        var top = activity
        settle()
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val next = nextStarted() ?: return top as T
            top = start(next)
            settle()
        }
    }

    /** The user goes to a screen of the system that the app asked for (its settings, ...) and comes back to the app. */
    fun comeBack() {
        activities.last().pause().stop().restart().resume()
        settle()
    }

    /** The top activity is made again, its state saved and restored, as turning the phone does. */
    fun <T : Activity> recreate(): T {
        activities.last().recreate()
        settle()
        @Suppress("UNCHECKED_CAST")
        return activities.last().get() as T
    }

    /** The activities started so far, the top one last. */
    private val activities = mutableListOf<ActivityController<out Activity>>()

    /** The next activity the app asked the system to start, or null. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun describe(intent: Intent): String = buildString {
        append(intent.component?.shortClassName ?: intent.action)
        intent.extras?.keySet()?.sorted()?.forEach { append(" $it=${intent.extras?.get(it)}") }
        intent.data?.let { append(" data=$it") }
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    fun visibleTexts(view: View): List<String> =
        views(view).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotBlank) }

    fun visibleFragments(activity: Activity): List<String> =
        (activity as? FragmentActivity)?.supportFragmentManager?.let { fragments(it.fragments) }.orEmpty()

    private fun fragments(list: List<Fragment>): List<String> = list.filter { it.isVisible }.flatMap {
        listOf(it.javaClass.simpleName) + fragments(it.childFragmentManager.fragments)
    }

    /** What the screen shows, as text. */
    fun screen(activity: Activity): String {
        val root = activity.window.decorView
        return buildString {
            appendLine("activity: ${activity.javaClass.simpleName}")
            appendLine("fragments: ${visibleFragments(activity).joinToString(" > ")}")
            appendLine("texts: ${visibleTexts(root).joinToString(" | ")}")
        }
    }

    /** The dialog the activity shows (title, message, buttons), or null. */
    fun dialog(activity: Activity): String? {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } ?: return null
        var context = dialog.context
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        if (context !== activity) return null
        val shadow = shadowOf(dialog)
        val buttons = listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
            .mapNotNull { dialog.getButton(it)?.text?.toString()?.takeIf(String::isNotEmpty) }
        return "${shadow.title} | ${shadow.message} | ${buttons.joinToString(" / ")}"
    }

    /** The texts of the dialog that shows (any kind), or none. */
    fun dialogTexts(): List<String> =
        (ShadowDialog.getLatestDialog() as Dialog?)?.takeIf { it.isShowing }?.let { visibleTexts(it.window!!.decorView) }.orEmpty()

    /**
     * Does what the web sign-in page does in its web view, which Robolectric's web view doesn't
     * run: submits the page's form with those details and, on the page it ends on, hands the
     * result to the app through the page's bridge (`appInterface.success`). Returns that page.
     */
    fun signInOnThePage(web: WebView, email: String, password: String): String {
        val base = System.getProperty("backend.url")
        val form = URL(base + URI(shadowOf(web).lastLoadedUrl).path).readText()
        val action = Regex("<form method=\"post\" action=\"([^\"]+)\"").find(form)!!.groupValues[1]
        val connection = URL(base + action).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        connection.outputStream.write("email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}".toByteArray())
        val result = connection.inputStream.readBytes().decodeToString()
        Regex("appInterface\\.success\\((\".*\")\\)").find(result)?.let {
            (shadowOf(web).getJavascriptInterface("appInterface") as WebLoginFragment.JsBridge)
                .success(Backend.json.readValue(it.groupValues[1], String::class.java))
        }
        settle()
        return result
    }

    /**
     * Does what the top-up payment page does in its web view, which Robolectric's web view doesn't
     * run: the page loads ([openPage]), its form is sent with that payment card's number, and the
     * page goes where the answer sends it ([goTo]), where the app's web view client catches the
     * callback. Returns that address.
     */
    fun payOnThePage(web: WebView, cardNumber: String): String {
        val action = Regex("<form method=\"post\" action=\"([^\"]+)\"").find(openPage(web))!!.groupValues[1]
        return submit(web, action, "card_number=${URLEncoder.encode(cardNumber, "UTF-8")}")
    }

    /**
     * The page a web view was told to load loads, as Robolectric's web view doesn't: it is fetched
     * with the app's cookies for it, and the app's web view client hears it finished. Returns the page.
     */
    fun openPage(web: WebView): String {
        val url = shadowOf(web).lastLoadedUrl
        val page = pageRequest(url, null).inputStream.readBytes().decodeToString()
        shadowOf(web).webViewClient.onPageFinished(web, url)
        settle()
        return page
    }

    /** The page goes to an address (a link, a redirect): the app's web view client may take it, else the web view loads it. */
    fun goTo(web: WebView, address: String) {
        val next = URI(shadowOf(web).lastLoadedUrl).resolve(address).toString()
        if (!shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, next)) web.loadUrl(next)
        settle()
    }

    /** The page sends a form; it goes where the answer sends it ([goTo]). Returns that address. */
    fun submit(web: WebView, action: String, form: String): String {
        val url = shadowOf(web).lastLoadedUrl
        val next = URI(url).resolve(pageRequest(URI(url).resolve(action).toString(), form).getHeaderField("Location")).toString()
        goTo(web, next)
        return next
    }

    /**
     * The browser in front of the app, for the address the app asked it to open (a web page's
     * popup): the app's activity is paused and stopped; [browse] does the browser's pages and gives
     * the link they end on, which Android hands to the activity whose manifest takes it, brought back
     * to the front with it (it is singleTask). Returns that activity.
     */
    fun inTheBrowser(opened: Intent, browse: (String) -> String): Activity {
        val top = activities.last().apply { pause().stop() }
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(browse(opened.dataString!!))).addCategory(Intent.CATEGORY_BROWSABLE)
        val taker = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        check(taker.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && taker.name == top.get().javaClass.name) { "the link goes to ${taker.name}" }
        top.restart().newIntent(link.setClassName(app, taker.name)).resume()
        settle()
        return top.get()
    }

    /**
     * A web page's request to the backend stand-in (whatever host it names), with the cookies the
     * app's cookie store holds for it; a form is posted.
     */
    fun pageRequest(url: String, form: String?): HttpURLConnection {
        val target = URI(url)
        val connection = URL(System.getProperty("backend.url") + target.rawPath + (target.rawQuery?.let { "?$it" } ?: "")).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        CookieManager.getInstance().getCookie(url)?.let { connection.setRequestProperty("Cookie", it) }
        if (form != null) {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.write(form.toByteArray())
        }
        return connection
    }

    /** A staging environment's HTTP login, in the settings the app downloads next. */
    fun environmentLogin() {
        SettingsService.shared["EnvironmentLoginUserName"] = mapOf("type" to "string", "value" to "qa")
        SettingsService.shared["EnvironmentLoginPassword"] = mapOf("type" to "string", "value" to "Staging1")
    }

    /** What a web view's client answers when a page of each host asks for an HTTP login: the user and password it gives, or "cancel". */
    fun authAnswers(web: WebView, vararg hosts: String): List<String> {
        val answers = mutableListOf<String>()
        val handler = object : HttpAuthHandler() {
            override fun proceed(username: String?, password: String?) { answers += "$username:$password" }
            override fun cancel() { answers += "cancel" }
        }
        hosts.forEach { web.webViewClient.onReceivedHttpAuthRequest(web, handler, it, "Staging") }
        return answers
    }

    /** The web view of the top-up payment page, when the activity shows it. */
    fun paymentPage(activity: Activity): PaymentWebView? = activity.findViewById<PaymentWebView>(R.id.payment_web_view)?.takeIf { it.isShown }

    /** The web view of the sign-in page, when the activity shows it. */
    fun webSignIn(activity: Activity): WebView? = (activity as? FragmentActivity)?.supportFragmentManager?.fragments
        ?.flatMap { it.childFragmentManager.fragments }?.filterIsInstance<WebLoginFragment>()?.firstOrNull()?.view as? WebView

    /** Saves a PNG of the activity's window. */
    fun screenshot(activity: Activity, file: File): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
