/*
 * Robolectric tests that drive a signed-in customer's account screens in BaseActivity and check
 * the texts shown, the navigation destination and the requests recorded in Backend.log. Each test
 * reaches a screen by delivering a navigation action through signedIn, clicks views, and calls
 * AppHost.settle before it asserts. The photo tests make a JPEG that is red above and blue below,
 * return it as the gallery's or the camera's result, and sample two pixels to tell whether the app
 * turned it.
 */
package com.welrovel.android

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import avatar.AvatarStorage
import app.navigation2.NavActions
import com.welrovel.android.account.address.AddressMode
import com.welrovel.android.account.address.model.Address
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** My account: the menu, the addresses and the profile photo of a signed-in customer. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * JUnit runs this before every test and release after every test.
     */
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    @Test
    fun theAccountMenuListsItsRowsAndARowRunsItsAction() {
        val app = signedIn("GOTO_ACCOUNT")
        assertEquals("MyAccount", app.destination)
        val texts = TabScreens.texts(app)
        // The failure message is the list of texts, so a missing row prints everything that was
        // shown.
        assertTrue(texts.toString(), texts.containsAll(listOf("Hello, Alex", "My addresses", "Messages", "Settings", "Sign out")))
        assertTrue("GET /myaccount" in Backend.log)

        // The row is found by its title text rather than by position, then clicked as a user
        // would.
        row(app, R.id.my_account_recycler) { it.findViewById<TextView>(R.id.account_row_title)?.text == "My addresses" }.performClick()
        // The addresses list is checked on the activity that AppHost.follow returns, not on app.
        val list = AppHost.follow<BaseActivity>(app)
        assertTrue("GET /session" in Backend.log)
        assertEquals("Addresses", list.destination)
        assertEquals(listOf("14 Larch Close"), addressLines(list))
    }

    @Test
    fun addressesAreAddedMadePreferredAndDeleted() {
        val app = signedIn("GOTO_ADDRESSES")
        app.findViewById<View>(R.id.address_add_button).performClick()
        AppHost.settle()
        assertEquals("AddAddress", app.destination)

        // Required fields left empty: the form says so and nothing is sent.
        app.field("{ADDRESS1}").setText("5 Poplar Row")
        app.findViewById<View>(R.id.add_address_button).performClick()
        AppHost.settle()
        // Still on the form: clicking with required fields empty did not navigate.
        assertEquals("AddAddress", app.destination)
        assertTrue(TabScreens.texts(app).toString(), "Please fill this in" in TabScreens.texts(app))
        assertTrue("POST /account/addresses" !in Backend.log)

        // The postcode lookup: of the two postcodes that match, one, then one of its addresses fills the form.
        val lists = TabScreens.lookUp(app, app.window.decorView.findViewWithTag("{POSTCODE}"), "xa1", "XA1 8PR", "5 Poplar Row, Flat 2")
        // lists[0] is the first list the lookup offered, the two postcodes matching "xa1" in this
        // order; "XA1 8PR", the second, is the one picked.
        assertEquals(listOf("XA1 7LC", "XA1 8PR"), lists[0])
        // The lambda passed to settle is that the form is the destination again.
        AppHost.settle { app.destination == "AddAddress" }
        // The picked address fills four fields found by tag: line one, line two, town and
        // postcode.
        assertEquals(listOf("5 Poplar Row", "Flat 2", "Ashbury", "XA1 8PR"), listOf("{ADDRESS1}", "{ADDRESS2}", "{TOWN}", "{POSTCODE}").map { app.field(it).text.toString() })
        app.findViewById<View>(R.id.add_address_button).performClick()
        AppHost.settle()
        assertEquals("Addresses", app.destination)
        // The new address is listed after the one already held.
        assertEquals(listOf("14 Larch Close", "5 Poplar Row"), addressLines(app))

        // The new one made preferred comes first.
        addressRow(app, "5 Poplar Row").findViewById<View>(R.id.address_primary_checkbox).performClick()
        AppHost.settle()
        // Ticking the preferred box of "5 Poplar Row" moved it above "14 Larch Close".
        assertEquals(listOf("5 Poplar Row", "14 Larch Close"), addressLines(app))

        addressRow(app, "14 Larch Close").findViewById<View>(R.id.address_delete).performClick()
        AppHost.settle()
        assertEquals(listOf("5 Poplar Row"), addressLines(app))
        // What the screen shows is what the account now holds.
        app.onBackPressedDispatcher.onBackPressed()
        AppHost.settle()
        // Going back and delivering GOTO_ADDRESSES anew still shows one address.
        assertEquals(listOf("5 Poplar Row"), addressLines(deliver("GOTO_ADDRESSES")))
    }

    @Test
    fun inTheScanAndGoEditModeTheChosenAddressIsHandedBack() {
        val app = signedIn("GOTO_ACCOUNT")
        // The signed-in activity has a nav controller, so both !! hold; the same controller is
        // navigated and read below.
        val nav = app.currentNavController!!.value!!
        // FENDEMEX_EDIT opens the addresses list in the mode where tapping a row picks it.
        nav.navigate(NavActions.actionAddress(AddressMode.FENDEMEX_EDIT))
        AppHost.settle()
        addressRow(app, "14 Larch Close").performClick()
        AppHost.settle()
        // Picking the address pops back to MyAccount.
        assertEquals("MyAccount", app.destination)
        // The picked Address is left under "ADDRESS_SELECTION_RESULT" in the saved state of the
        // entry now on top.
        assertEquals("14 Larch Close", nav.currentBackStackEntry?.savedStateHandle?.get<Address>("ADDRESS_SELECTION_RESULT")?.addressOne)
    }

    @Test
    fun aPhotoFromTheLibraryIsRotatedSavedAndShownInTheHeader() {
        val app = photoScreen(signedIn("GOTO_ACCOUNT"), R.id.select_from_libary_text_view)
        // The gallery is another app: it hands back a picture, red above and blue below.
        val gallery = shadowOf(app).nextStartedActivityForResult
        // The library row starts the gallery with request code 2001; the camera below uses 2000.
        assertEquals(2001, gallery.requestCode)
        val picture = picture(File(app.cacheDir, "picked.jpg"))
        // The result carries the picture's file Uri as its data, as a gallery's result would.
        shadowOf(app).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        look(app)

        // Turned a quarter clockwise, the red half is on the right.
        app.findViewById<View>(R.id.avatar_rotate_image_view).performClick()
        app.findViewById<View>(R.id.avatar_save_button).performClick()
        AppHost.settle()
        assertEquals("MyAccount", app.destination)
        // The saved photo's bytes are decoded back into a bitmap for inspection.
        val saved = requireNotNull(AvatarStorage.avatar) { "no photo saved" }.readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // From a 720 by 1280 picture, the saved photo comes out square.
        assertEquals(saved.width, saved.height)
        // turned samples the middle row at a quarter and at three quarters of the width, needing
        // blue on the left and red on the right.
        assertTrue(turned(saved))
        assertTrue(turned(header(app)))
    }

    @Test
    fun aCameraPhotoIsSavedUprightThenRemovedAndTheSheetCancels() {
        // A camera app is installed and may be used.
        shadowOf(AppHost.app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } })
        // The CAMERA permission is granted up front, alongside the camera app registered above.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA)
        val app = photoScreen(signedIn("GOTO_ACCOUNT"), R.id.new_photo_text_view)

        // The camera writes its picture where the app asks, unturned, with the turn in its EXIF tag.
        val camera = shadowOf(app).nextStartedActivityForResult
        assertEquals(2000, camera.requestCode)
        val out = picture(File(app.cacheDir, "shot.jpg"))
        // The tag says ROTATE_90 while the pixels are unturned, so the photo ends up upright only
        // if the app reads the tag.
        ExifInterface(out).apply { setAttribute(ExifInterface.TAG_ORIENTATION, "${ExifInterface.ORIENTATION_ROTATE_90}"); saveAttributes() }
        // The picture goes to the EXTRA_OUTPUT Uri that the app put in the camera intent.
        app.contentResolver.openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { it.write(out.readBytes()) }
        // The result carries no data intent, like one from a camera that wrote to EXTRA_OUTPUT.
        shadowOf(app).receiveResult(camera.intent, Activity.RESULT_OK, null)
        look(app)
        app.findViewById<View>(R.id.avatar_save_button).performClick()
        AppHost.settle()
        // The EXIF turn was applied: the header shows red on the right.
        assertTrue(turned(header(app)))

        openSheet(app).findViewById<View>(R.id.delete_text_view).performClick()
        AppHost.settle()
        // Removing the photo clears AvatarStorage.avatar.
        assertNull(AvatarStorage.avatar)
        // The header no longer shows the turned photo.
        assertFalse(turned(header(app)))

        // With no photo there is nothing to remove; cancel closes the sheet.
        val sheet = openSheet(app)
        // The delete row is hidden, not merely disabled.
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.delete_text_view).visibility)
        sheet.findViewById<View>(R.id.cancel_text_view).performClick()
        AppHost.settle()
        // Cancel dismissed the sheet, so its tag finds no fragment.
        assertNull(app.supportFragmentManager.findFragmentByTag("avatar_bottom_sheet_fragment"))
    }

    @Test
    fun turningThePhoneWithThePhotoSheetOrTheCameraOpenCarriesOn() {
        shadowOf(AppHost.app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } })
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CAMERA)
        openSheet(signedIn("GOTO_ACCOUNT"))
        // After recreation, as a rotation does, the sheet is back under its tag in the new
        // activity, and it is dismissed there.
        val menu: BaseActivity = AppHost.recreate()
        (menu.supportFragmentManager.findFragmentByTag("avatar_bottom_sheet_fragment") as DialogFragment).dismiss()

        // The camera's picture was meant for the screen that is gone: the new one says it has none.
        val camera = shadowOf(photoScreen(menu, R.id.new_photo_text_view)).nextStartedActivityForResult
        // The activity is recreated again while the camera is out, and the result goes to the new
        // one.
        val app: BaseActivity = AppHost.recreate()
        shadowOf(app).receiveResult(camera.intent, Activity.RESULT_OK, null)
        AppHost.settle()
        // The new screen answers the result with this toast.
        assertEquals("That photo could not be used", ShadowToast.getTextOfLatestToast())
    }

    /** From the account header's photo, the sheet's row that opens the photo screen. */
    private fun photoScreen(menu: BaseActivity, row: Int): BaseActivity {
        openSheet(menu).findViewById<View>(row).performClick()
        AppHost.settle()
        // BaseActivity is singleTask: the running one takes the intent.
        val app = AppHost.start<BaseActivity>(AppHost.nextStarted()!!.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
        AppHost.settle()
        // The photo screen is checked before the activity is handed back.
        assertEquals("Avatar", app.destination)
        return app
    }

    private fun openSheet(app: BaseActivity): View {
        // The header's avatar opens the bottom sheet.
        app.findViewById<View>(R.id.avatar_heading_avatar).performClick()
        AppHost.settle()
        // The sheet's rows live in its dialog window's decor view; requireNotNull fails the test
        // if the sheet did not open.
        return requireNotNull((app.supportFragmentManager.findFragmentByTag("avatar_bottom_sheet_fragment") as DialogFragment?)?.dialog?.window?.decorView)
    }

    /** The screen is drawn, as a device does every frame: the preview loads its picture when first drawn. */
    private fun look(app: BaseActivity) {
        AppHost.settle()
        // The drawing is also written to target/avatar.png, which can be looked at after a run.
        AppHost.screenshot(app, File("target/avatar.png"))
        // Settling again lets work started by that first draw finish.
        AppHost.settle()
    }

    /** A picture red above and blue below. */
    private fun picture(file: File): File = file.apply {
        // 720 by 1280, taller than it is wide.
        Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888).apply {
            // Blue fills the whole picture, then the clip to the top 640 rows is filled red: red
            // top half, blue bottom half.
            Canvas(this).apply { drawColor(Color.BLUE); clipRect(0, 0, 720, 640); drawColor(Color.RED) }
            // outputStream() is the File's, from the outer apply; the JPEG at quality 95 is
            // written into it.
            outputStream().use { compress(Bitmap.CompressFormat.JPEG, 95, it) }
        }
    }

    /** The picture turned a quarter clockwise: blue on the left, red on the right. */
    private fun turned(photo: Bitmap) = photo.width > 100 &&
        Color.blue(photo.getPixel(photo.width / 4, photo.height / 2)) > 200 && Color.red(photo.getPixel(photo.width * 3 / 4, photo.height / 2)) > 200

    /**
     * The cast throws if the header holds anything other than a BitmapDrawable.
     */
    private fun header(app: BaseActivity): Bitmap = (app.findViewById<ImageView>(R.id.avatar_image).drawable as BitmapDrawable).bitmap

    private fun signedIn(action: String) = TabScreens.signedIn(action)

    private fun deliver(action: String) = TabScreens.deliver(action)

    /**
     * The label of the current navigation destination, such as "MyAccount"; null when there is no
     * controller.
     */
    private val BaseActivity.destination get() = currentNavController?.value?.currentDestination?.label

    /**
     * A form row is found by its placeholder tag, such as "{POSTCODE}", and then its text box
     * inside it.
     */
    private fun BaseActivity.field(formField: String): EditText =
        window.decorView.findViewWithTag<View>(formField).findViewById(R.id.form_input_edit_text)

    /** The first row of a list that matches. */
    private fun row(app: BaseActivity, list: Int, matches: (View) -> Boolean): View {
        val recycler = app.findViewById<RecyclerView>(list)
        // Only children currently laid out are searched; no match fails with "no such row".
        return requireNotNull((0 until recycler.childCount).map(recycler::getChildAt).firstOrNull(matches)) { "no such row" }
    }

    /**
     * Matches on the exact text of the first title line.
     */
    private fun addressRow(app: BaseActivity, line: String) =
        row(app, R.id.address_recycler) { it.findViewById<TextView>(R.id.address_title_line_1).text == line }

    /**
     * The first title lines in child order, which the asserts take as the order on screen.
     */
    private fun addressLines(app: BaseActivity): List<String> = app.findViewById<RecyclerView>(R.id.address_recycler).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.address_title_line_1).text.toString() }
    }
}
