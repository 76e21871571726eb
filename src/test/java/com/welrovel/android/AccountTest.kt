package com.welrovel.android

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.ActionRegistry
import app.navigation2.NavActions
import com.welrovel.android.account.address.AddressMode
import com.welrovel.android.account.address.model.Address
import com.welrovel.android.base.BaseActivity
import com.welrovel.backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My account: the menu, the addresses and the profile photo of a signed-in customer. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    @Test
    fun theAccountMenuListsItsRowsAndARowRunsItsAction() {
        val app = signedIn("GOTO_ACCOUNT")
        assertEquals("MyAccount", app.destination)
        val texts = TabScreens.texts(app)
        assertTrue(texts.toString(), texts.containsAll(listOf("Hello, Alex", "My addresses", "Messages", "Settings", "Sign out")))
        assertTrue("GET /myaccount" in Backend.log)

        row(app, R.id.my_account_recycler) { it.findViewById<TextView>(R.id.account_row_title)?.text == "My addresses" }.performClick()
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

        // A required field left empty: the form says so and nothing is sent.
        app.field("{ADDRESS1}").setText("3 Quarry Row")
        app.field("{CITY}").setText("Ashby")
        app.findViewById<View>(R.id.add_address_button).performClick()
        AppHost.settle()
        assertEquals("AddAddress", app.destination)
        assertTrue(TabScreens.texts(app).toString(), "Please fill this in" in TabScreens.texts(app))
        assertTrue("POST /account/addresses" !in Backend.log)

        app.field("{POSTCODE}").setText("XD2 5QR")
        app.findViewById<View>(R.id.add_address_button).performClick()
        AppHost.settle()
        assertEquals("Addresses", app.destination)
        assertEquals(listOf("14 Larch Close", "3 Quarry Row"), addressLines(app))

        // The new one made preferred comes first.
        addressRow(app, "3 Quarry Row").findViewById<View>(R.id.address_primary_checkbox).performClick()
        AppHost.settle()
        assertEquals(listOf("3 Quarry Row", "14 Larch Close"), addressLines(app))

        addressRow(app, "14 Larch Close").findViewById<View>(R.id.address_delete).performClick()
        AppHost.settle()
        assertEquals(listOf("3 Quarry Row"), addressLines(app))
        // What the screen shows is what the account now holds.
        app.onBackPressedDispatcher.onBackPressed()
        AppHost.settle()
        assertEquals(listOf("3 Quarry Row"), addressLines(deliver("GOTO_ADDRESSES")))
    }

    @Test
    fun inTheScanAndGoEditModeTheChosenAddressIsHandedBack() {
        val app = signedIn("GOTO_ACCOUNT")
        val nav = app.currentNavController!!.value!!
        nav.navigate(NavActions.actionAddress(AddressMode.FENDEMEX_EDIT))
        AppHost.settle()
        addressRow(app, "14 Larch Close").performClick()
        AppHost.settle()
        assertEquals("MyAccount", app.destination)
        assertEquals("14 Larch Close", nav.currentBackStackEntry?.savedStateHandle?.get<Address>("ADDRESS_SELECTION_RESULT")?.addressOne)
    }

    private fun signedIn(action: String) = TabScreens.signedIn(action)

    private fun deliver(action: String) = TabScreens.deliver(action)

    private val BaseActivity.destination get() = currentNavController?.value?.currentDestination?.label

    private fun BaseActivity.field(formField: String): EditText =
        window.decorView.findViewWithTag<View>(formField).findViewById(R.id.form_input_edit_text)

    /** The first row of a list that matches. */
    private fun row(app: BaseActivity, list: Int, matches: (View) -> Boolean): View {
        val recycler = app.findViewById<RecyclerView>(list)
        return requireNotNull((0 until recycler.childCount).map(recycler::getChildAt).firstOrNull(matches)) { "no such row" }
    }

    private fun addressRow(app: BaseActivity, line: String) =
        row(app, R.id.address_recycler) { it.findViewById<TextView>(R.id.address_title_line_1).text == line }

    private fun addressLines(app: BaseActivity): List<String> = app.findViewById<RecyclerView>(R.id.address_recycler).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.address_title_line_1).text.toString() }
    }
}
