/*
 * Tests the shopping-list screen reached through the GOTO_SHOPPING_LIST action: its first-run
 * tutorial, picking recommendations on the add page, and ticking, swiping and deleting items. Each
 * test starts from the shell prepared by TabScreens and opens the list with openList. It then
 * drives views through small helpers (tap, tapRow, add, swipe), each ending with AppHost.settle so
 * the work a touch queues has run before anything is asserted. Results are checked on two sides:
 * the texts shown in the recycler views, and the rows read straight from the shopping_list table
 * by stored(). Every test after the first sets PREF_SEEN_SHOPPING_LIST_ONBOARD beforehand, so the
 * tutorial doesn't stand in front of the list.
 */
package com.welrovel.android

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.database.ICDatabase
import com.welrovel.backend.Backend
import com.welrovel.backend.ShoppingListService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import telemetry.Preferences

/** The shopping list (GOTO_SHOPPING_LIST): its first-run tutorial, recommendations, and the items it keeps in shop.db. */
@RunWith(RobolectricTestRunner::class)
class ShoppingListTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    /**
     * The action opens the list as a screen of its own; AppHost.follow gives back the activity the
     * later steps must drive, not the shell.
     */
    private fun openList(): BaseActivity {
        val shell = TabScreens.startShell()
        shell.performAction("GOTO_SHOPPING_LIST")
        return AppHost.follow(shell)
    }

    /**
     * Collects the visible texts under the view with that id as one flat list, so it serves for a
     * single label and for a whole recycler alike.
     */
    private fun BaseActivity.texts(id: Int) = AppHost.visibleTexts(findViewById(id))

    private fun BaseActivity.tap(id: Int) {
        // The click alone isn't enough; the settle after it lets posted work and database writes
        // finish before the caller asserts.
        findViewById<View>(id).performClick()
        AppHost.settle()
    }

    /** The row of a list that shows that text. */
    private fun BaseActivity.row(list: Int, text: String): View {
        val recycler = findViewById<RecyclerView>(list)
        // Only rows laid out as children are searched, so the text must be on screen; first throws
        // when no row shows exactly that text among its texts.
        return (0 until recycler.childCount).map(recycler::getChildAt).first { row ->
            AppHost.visibleTexts(row).contains(text)
        }
    }

    private fun BaseActivity.tapRow(list: Int, text: String) {
        row(list, text).performClick()
        AppHost.settle()
    }

    /** Opens the add page, taps these recommendations and goes back to the list. */
    @Suppress("DEPRECATION")
    private fun BaseActivity.add(vararg names: String) {
        // Opens the add page, where the recommendations are listed.
        tap(R.id.shopping_list_add)
        // Each tap adds one recommendation to the list and stays on the add page.
        names.forEach { tapRow(R.id.shopping_list_recommendations, it) }
        // Back leaves the add page for the list itself.
        onBackPressed()
        AppHost.settle()
    }

    /** Drags a row to the left across the screen, as a finger swipes it away. */
    private fun BaseActivity.swipe(text: String) {
        val recycler = findViewById<RecyclerView>(R.id.shopping_list)
        val row = row(R.id.shopping_list, text)
        // The vertical centre of the row, kept for every event so the whole gesture stays on that
        // row.
        val y = row.top + row.height / 2f
        // One start time serves as the down time of every event, so they read as one gesture.
        val start = SystemClock.uptimeMillis()
        // Each step is 16 ms after the last.
        fun send(action: Int, x: Float, step: Int) =
            recycler.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 16L, action, x, y, 0))
        // The finger goes down 10 px in from the right edge.
        send(MotionEvent.ACTION_DOWN, recycler.width - 10f, 0)
        (1..10).forEach { send(MotionEvent.ACTION_MOVE, recycler.width - 10f - it * recycler.width / 10f, it) }
        // Lifted past the left edge at step 11; the row has crossed the whole width, so it is
        // taken as swiped away.
        send(MotionEvent.ACTION_UP, -recycler.width.toFloat(), 11)
        AppHost.settle()
    }

    /** The items in the app's database, A–Z, a ticked one marked "✓". */
    private fun stored(): List<String> = ICDatabase.access.openHelper.readableDatabase
        .query("SELECT text, checked FROM shopping_list ORDER BY text").use { rows ->
            generateSequence { if (rows.moveToNext()) rows.getString(0) + if (rows.getInt(1) == 1) " ✓" else "" else null }.toList()
        }

    @Test
    fun theTutorialShowsOnlyTheFirstTime() {
        var app = openList()
        assertEquals(listOf("Your shopping list", "Jot down what you need and tick it off as you shop.", "Start my list"),
            listOf(R.id.shopping_list_onboard_title, R.id.shopping_list_onboard_subtitle, R.id.shopping_list_onboard_cta)
                .flatMap { app.texts(it) })
        // A tutorial screen may lack the add button or hide it; `?.isShown == true` counts a
        // missing view as not shown.
        assertFalse(app.findViewById<View?>(R.id.shopping_list_add)?.isShown == true)

        // The call-to-action closes the tutorial and records that it was seen.
        app.tap(R.id.shopping_list_onboard_cta)
        assertTrue(app.findViewById<View>(R.id.shopping_list_add).isShown)
        assertTrue(Preferences.getBoolean("PREF_SEEN_SHOPPING_LIST_ONBOARD", false))

        // Opened again, the list shows straight away.
        @Suppress("DEPRECATION") app.onBackPressed()
        // Back closes the list screen; following gives the activity underneath, which then opens
        // the list again.
        app = AppHost.follow(app)
        app.performAction("GOTO_SHOPPING_LIST")
        app = AppHost.follow(app)
        // On the second opening the tutorial views aren't in the hierarchy at all.
        assertEquals(null, app.findViewById<View?>(R.id.shopping_list_onboard_cta))
        assertTrue(app.findViewById<View>(R.id.shopping_list_add).isShown)
    }

    @Test
    fun aRecommendationTappedJoinsTheListWhichSurvivesARestart() {
        // Skips the tutorial so the list and its add button show at once.
        Preferences.putBoolean("PREF_SEEN_SHOPPING_LIST_ONBOARD", true)
        // The most listed products this week come first.
        ShoppingListService.products += ShoppingListService.Product("Brown sauce", 600)
        var app = openList()
        // Opening the list fetches the recommendations, asking for at most 12.
        assertTrue(Backend.log.toString(), "GET /shoppinglist/recommendations?limit=12" in Backend.log)

        app.tap(R.id.shopping_list_add)
        assertEquals("Type what you need or pick a suggestion.", app.texts(R.id.shopping_list_first_instruction).single())
        val recommendations = app.texts(R.id.shopping_list_recommendations)
        assertEquals(listOf("Popular items", "Brown sauce", "Bananas", "Semi-skimmed milk", "Bread"), recommendations.take(5))
        // 13 texts: the "Popular items" header plus the twelve asked for.
        assertEquals(13, recommendations.size)

        // Typing narrows them to the names it starts.
        app.findViewById<EditText>(R.id.shopping_list_add_field).setText("br")
        AppHost.settle()
        // "br" keeps, in any case, the names that begin with it (Brown sauce, Bread, Broccoli);
        // the header stays.
        assertEquals(listOf("Popular items", "Brown sauce", "Bread", "Broccoli"), app.texts(R.id.shopping_list_recommendations))

        app.tapRow(R.id.shopping_list_recommendations, "Bread")
        // A tapped recommendation is written to the database at once, while the add page is still
        // open.
        assertEquals(listOf("Bread"), stored())
        assertTrue(app.row(R.id.shopping_list_recommendations, "Bread").findViewById<View>(R.id.shopping_list_recommendation_check).isSelected)

        // Back on the list page, with the add field cleared.
        @Suppress("DEPRECATION") app.onBackPressed()
        AppHost.settle()
        assertEquals(listOf("Bread"), app.texts(R.id.shopping_list))
        // The add field is empty again after going back.
        assertEquals("", app.findViewById<EditText>(R.id.shopping_list_add_field).text.toString())

        // A new process opens shop.db again; the recommendations come from the saved copy.
        AppHost.forgetDatabase()
        // Clearing the log leaves only the requests of the second opening to check.
        Backend.log.clear()
        app = openList()
        assertEquals(listOf("Bread"), app.texts(R.id.shopping_list))
        // No shopping-list request at all: the recommendations come from the saved copy.
        assertFalse(Backend.log.toString(), Backend.log.any { it.startsWith("GET /shoppinglist") })
        app.tap(R.id.shopping_list_add)
        // Bread's tick on the add page comes from the saved item, so it survives the restart.
        assertTrue(app.row(R.id.shopping_list_recommendations, "Bread").findViewById<View>(R.id.shopping_list_recommendation_check).isSelected)
    }

    @Test
    fun itemsAreTickedAllAtOnceAndUnticked() {
        Preferences.putBoolean("PREF_SEEN_SHOPPING_LIST_ONBOARD", true)
        val app = openList()
        app.add("Bananas", "Bread", "Butter")
        // Newest first, under the select-all row.
        assertEquals(listOf("Select all", "Butter", "Bread", "Bananas"), app.texts(R.id.shopping_list))

        app.tapRow(R.id.shopping_list, "Bread")
        // stored() sorts by name, so the database order doesn't follow the screen's order.
        assertEquals(listOf("Bananas", "Bread ✓", "Butter"), stored())
        // A ticked item goes to the end.
        assertEquals(listOf("Select all", "Butter", "Bananas", "Bread"), app.texts(R.id.shopping_list))
        // Unticked, it is the newest again.
        app.tapRow(R.id.shopping_list, "Bread")
        // After unticking, Bread is back above Butter.
        assertEquals(listOf("Select all", "Bread", "Butter", "Bananas"), app.texts(R.id.shopping_list))

        // The header row ticks every item at once.
        app.tapRow(R.id.shopping_list, "Select all")
        assertEquals(listOf("Bananas ✓", "Bread ✓", "Butter ✓"), stored())
        // With all ticked, the header reads "Deselect all".
        assertEquals("Deselect all", app.texts(R.id.shopping_list).first())

        app.tapRow(R.id.shopping_list, "Deselect all")
        assertEquals(listOf("Bananas", "Bread", "Butter"), stored())
    }

    @Test
    fun itemsAreSwipedAwayDeletedInDeleteModeAndCleared() {
        Preferences.putBoolean("PREF_SEEN_SHOPPING_LIST_ONBOARD", true)
        val app = openList()
        app.add("Bananas", "Bread", "Butter", "Broccoli")

        // A swipe deletes the item straight from the database.
        app.swipe("Bread")
        assertEquals(listOf("Bananas", "Broccoli", "Butter"), stored())

        // The delete menu item turns on delete mode.
        shadowOf(app).clickMenuItem(R.id.action_delete)
        AppHost.settle()
        val toolbar = app.baseBinding.toolbarBinding
        // In delete mode the toolbar's skip button turns into "Clear list".
        assertEquals("Clear list", toolbar.skip.text.toString())
        assertTrue(toolbar.skip.isShown)
        // Newest first with Bread gone: Broccoli, Butter, Bananas; no select-all row, and a "Done"
        // shows.
        assertEquals(listOf("Broccoli", "Butter", "Bananas", "Done"), AppHost.visibleTexts(app.findViewById(R.id.shopping_list_container)))
        assertFalse(app.findViewById<View>(R.id.shopping_list_add).isShown)

        // Each row has its own delete button in this mode.
        app.row(R.id.shopping_list, "Butter").findViewById<View>(R.id.shopping_list_delete).performClick()
        AppHost.settle()
        assertEquals(listOf("Bananas", "Broccoli"), stored())

        // Clear list removes every item.
        toolbar.skip.performClick()
        AppHost.settle()
        assertEquals(emptyList<String>(), stored())
        // With nothing left, delete mode ends.
        assertFalse(toolbar.skip.isShown)
        assertTrue(app.findViewById<View>(R.id.shopping_list_add).isShown)
    }
}
