package com.welrovel.android

import android.Manifest
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertTrue
import org.junit.Assert.assertEquals
import com.welrovel.backend.Backend
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.google.zxing.BarcodeFormat
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.core.ImageFileProxy
import androidx.camera.core.ImageAnalysis
import android.graphics.Bitmap
import android.app.Dialog
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.webkit.CookieManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.AccountRepository
import app.navigation2.ActionRegistry
import app.navigation2.NNApi
import app.stores.StoresManager
import app.ui.UserCredentialStore
import com.welrovel.android.base.BaseActivity
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The tab screens' tests' part: the app started into its shell, a tab selected, a customer signed in. */
object TabScreens {
    /** Starts the app from its launcher on a first run and follows it into the shell. */
    fun startShell(): BaseActivity {
        AppHost.start<StartUpActivity>(AppHost.launcherIntent())
        AppHost.settle()
        val shell = AppHost.start<BaseActivity>(requireNotNull(AppHost.nextStarted()) { "the app started nothing" })
        AppHost.settle()
        // What the first screen asked for next is not what these tests look at.
        while (AppHost.nextStarted() != null) continue
        return shell
    }

    /** Taps a tab of the bottom navigation. */
    fun select(shell: BaseActivity, tab: Int) {
        shell.baseBinding.baseBottomNav.selectedItemId = tab
        AppHost.settle()
    }

    /** Signs in through the app's own sign-in call, as its sign-in screens do. */
    fun signIn(email: String, password: String) {
        var outcome: String? = null
        AccountRepository.login(email, password, { outcome = "signed in" }, { fault, error -> outcome = "$fault $error" })
        AppHost.settle()
        check(outcome == "signed in") { "sign-in failed: $outcome" }
    }

    /** The app started, a customer signed in and the action delivered: the screen it leads to. */
    fun signedIn(action: String): BaseActivity {
        signedInShell()
        return deliver(action)
    }

    /** The app started into its shell and Alex signed in. */
    fun signedInShell(): BaseActivity = startShell().also { signIn("alex.morgan@mail.example", "Marmalade#42") }

    /** The action delivered as the app's own deep link; the screen it leads to. */
    fun deliver(action: String): BaseActivity =
        AppHost.follow(AppHost.start(Intent(AppHost.app, BaseActivity::class.java).putExtra("ACTION", ActionRegistry.buildAction(action))))

    /** Taps the visible view that shows the text; the screen it leads to. */
    fun tap(shell: BaseActivity, text: String): BaseActivity {
        checkNotNull(showing(shell, text)) { "nothing shows $text" }.performClick()
        return AppHost.follow(shell)
    }

    /** The first visible text view that shows the text, or null. */
    fun showing(shell: BaseActivity, text: String): View? =
        AppHost.views(shell.window.decorView).firstOrNull { it.isShown && (it as? TextView)?.text?.toString() == text }

    /** The device at that place with location on, and the app allowed to use it (as the user may in the system settings). */
    fun deviceAt(lat: Double, lng: Double) {
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = shadowOf(AppHost.app.getSystemService(LocationManager::class.java))
        manager.setLocationEnabled(true)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })
    }

    fun texts(shell: BaseActivity): List<String> = AppHost.visibleTexts(shell.window.decorView)

    /** The device and the backend stand-in, ready for a test to change the stand-in's data before the app starts. */
    fun prepare() {
        AppHost.prepare()
        forgetSession()
    }

    /** The host's part after a test ([AppHost.release]), then the app's process-wide session. */
    fun release() {
        AppHost.release()
        forgetSession()
    }

    /**
     * Android gives each run of the app a fresh process; here one JVM runs every test, so what the
     * app keeps in process-wide objects (the signed-in customer, the store lists, the saved store
     * list's path under the first test's files) is let go of between tests.
     */
    private fun forgetSession() {
        NNApi.instance.setAccessToken("")
        CookieManager.getInstance().removeAllCookies(null)
        UserCredentialStore.prefs.edit().clear().commit()
        StoresManager.stores.clear()
        StoresManager.sortedStores.clear()
        StoresManager.usersLocation = null
        StoresManager.callback = null
        File(StoresManager.storesFilePath).apply { delete(); parentFile?.mkdirs() }
    }

    // Scan and go (GOTO_FENDEMEX): the landing, check-in, the scanner and its dialogs.
    /** Signed in, the app opens scan and go (GOTO_FENDEMEX, as a link or a button would). */
    fun landing(email: String, password: String): BaseActivity {
        val shell = TabScreens.startShell()
        TabScreens.signIn(email, password)
        return openScanAndGo(shell)
    }

    private fun openScanAndGo(shell: BaseActivity): BaseActivity {
        AppHost.start<BaseActivity>(Intent(AppHost.app, BaseActivity::class.java)
            .putExtra("ACTION", ActionRegistry.buildAction("GOTO_FENDEMEX")).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
        return AppHost.follow(shell)
    }

    /** Scan and go opened again later (the benefits only if they show) and checked in at store 1001: its scanner. */
    fun checkInAgain(shell: BaseActivity): BaseActivity {
        var next = tap(openScanAndGo(shell), "Start shopping")
        while (destination(next) == R.id.onboarding) next = press(next, R.id.onboarding_primary_button)
        return pointCameraAt(next, "https://web.example/checkin/1001")
    }

    /** A customer with a card starts from the landing: the benefits, the first time, then the check-in screen. */
    fun checkIn(): BaseActivity {
        var shell = TabScreens.tap(landing("alex.morgan@mail.example", "Marmalade#42"), "Start shopping")
        assertEquals(R.id.onboarding, destination(shell))
        repeat(2) { shell = press(shell, R.id.onboarding_primary_button) }
        assertEquals(R.id.scan_and_go_check_in, destination(shell))
        return shell
    }

    fun press(shell: BaseActivity, id: Int): BaseActivity {
        shell.findViewById<View>(id).performClick()
        return AppHost.follow(shell)
    }

    /** The scanner's proceed and the till's reminder: the basket for review. */
    fun review(shell: BaseActivity): BaseActivity = tapInDialog(press(shell, R.id.scan_and_go_proceed), "Review basket")

    fun destination(shell: BaseActivity) = shell.currentNavController?.value?.currentDestination?.id

    /** Taps a form's postcode lookup row, searches the lookup and taps each pick in turn by its title; the titles listed before each tap. */
    fun lookUp(app: BaseActivity, row: View, search: String, vararg picks: String): List<List<String>> {
        row.performClick()
        AppHost.settle { destination(app) == R.id.postcode_lookup }
        app.findViewById<EditText>(R.id.search_input).setText(search)
        val list = app.findViewById<RecyclerView>(R.id.results_list)
        fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.postcode_title).text.toString() }
        // The lookup searches after a pause in typing, on a timer's thread, and answers in coroutines.
        return picks.map { pick ->
            AppHost.settle { pick in titles() }
            titles().also { list.getChildAt(it.indexOf(pick)).performClick() }
        }
    }

    /** The camera of the screen shown pointed at a code (a QR code unless told) holding that text, for a few frames. */
    fun pointCameraAt(shell: BaseActivity, text: String, format: BarcodeFormat = BarcodeFormat.QR_CODE): BaseActivity {
        val code = File(AppHost.app.cacheDir, "code.png").apply {
            outputStream().use { BarcodeEncoder().encodeBitmap(text, format, 400, 400).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val camera = ProcessCameraProvider.getInstance(shell).get().boundUseCases.filterIsInstance<ImageAnalysis>().single()
        repeat(2) {
            camera.analyze(ImageFileProxy(code))
            AppHost.settle()
        }
        return AppHost.follow(shell)
    }

    /** Taps the button of the dialog shown that says that; the screen it leads to. */
    fun tapInDialog(shell: BaseActivity, text: String): BaseActivity {
        AppHost.views((ShadowDialog.getLatestDialog() as Dialog).window!!.decorView).first { (it as? TextView)?.text?.toString() == text && it.isClickable }.performClick()
        return AppHost.follow(shell)
    }

    /** Checked in at store 1001 by its QR code: its scanner, with the transaction begun. */
    fun scanner(): BaseActivity = pointCameraAt(checkIn(), "https://web.example/checkin/1001").also {
        assertTrue(Backend.log.toString(), Backend.log.any { it.startsWith("POST /fendemex/stores/1001/transactions") })
    }

    /** Scans a product's barcode (EAN-13), then taps to scan again as the scanner turns off after each scan. */
    fun scan(shell: BaseActivity, barcode: String): BaseActivity =
        TabScreens.tap(pointCameraAt(shell, barcode, BarcodeFormat.EAN_13), "Tap to scan")
}
