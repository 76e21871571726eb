package com.welrovel.android

import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.stores.StoresFragment
import com.welrovel.backend.Backend
import com.welrovel.backend.StoresService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The stores tab: the store list from the store finder, its pages, the saved list, the search box. */
@RunWith(RobolectricTestRunner::class)
class StoresTabTest {
    @Before
    fun prepare() = TabScreens.prepare()

    @After
    fun release() = TabScreens.release()

    private fun storesFragment(shell: BaseActivity): StoresFragment =
        shell.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<StoresFragment>().single()

    /** The rows of one page of the stores pager: a letter heading, or a store's name. */
    private fun page(shell: BaseActivity, index: Int): List<String> {
        val fragment = storesFragment(shell).childFragmentManager.findFragmentByTag("android:switcher:${R.id.stores_view_pager}:$index")!!
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.stores_recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            (it.findViewById<TextView>(R.id.stores_title_text) ?: it.findViewById(R.id.list_header_text)).text.toString()
        }
    }

    private fun pager(shell: BaseActivity) = shell.findViewById<ViewPager>(R.id.stores_view_pager)

    private fun showPage(shell: BaseActivity, index: Int) {
        shell.findViewById<TabLayout>(R.id.stores_tabs).getTabAt(index)!!.select()
        AppHost.settle()
    }

    @Test
    fun storesTabListsEveryStoreFromAToZ() {
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        showPage(shell, 2)

        assertEquals(listOf("Map", "Nearest", "All stores"), TabScreens.texts(shell).take(3))
        assertEquals(2, pager(shell).currentItem)
        assertEquals(
            listOf("A", "Ashbury Cross", "B", "Bramblegate", "Brindlemoor", "C", "Cobble Hythe", "D", "Dunmere Park",
                "E", "Elverton", "M", "Marlow Heath"),
            page(shell, 2),
        )
        assertTrue("12 Market Street, Ashbury, XA1 4QS" in TabScreens.texts(shell))
        assertTrue("GET /stores" in Backend.log)
    }

    @Test
    fun nearestStoresPageFallsBackToTheMapWithoutLocation() {
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        showPage(shell, 1)

        assertEquals(0, pager(shell).currentItem)
        assertEquals(emptyList<String>(), page(shell, 1))
    }

    @Test
    fun savedStoreListIsShownWhileTheStoreFinderIsDown() {
        val shell = TabScreens.startShell()
        // Signed in, so that the other tabs, opened on the way, send nobody home either.
        TabScreens.signIn("alex.morgan@mail.example", "Marmalade#42")
        TabScreens.select(shell, R.id.stores)
        StoresService.available = false
        TabScreens.select(shell, R.id.home)
        TabScreens.select(shell, R.id.stores)
        showPage(shell, 2)

        assertFalse(ShadowToast.showedToast("Something went wrong. Please try again."))
        assertFalse("NN4MIC::GOTO_HOME" in generateSequence { AppHost.nextStarted() }.map { it.getStringExtra("ACTION") }.toList())
        assertEquals(13, page(shell, 2).size)
        assertEquals(2, Backend.log.count { it == "GET /stores" })
    }

    @Test
    fun storeFinderDownWithNothingSavedSendsTheUserHome() {
        StoresService.available = false
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)

        assertTrue(ShadowToast.showedToast("Something went wrong. Please try again."))
        assertEquals("NN4MIC::GOTO_HOME", AppHost.nextStarted()?.getStringExtra("ACTION"))
    }

    @Test
    fun searchBoxOpensTheSearchForTheTermTyped() {
        val shell = TabScreens.startShell()
        TabScreens.select(shell, R.id.stores)
        val search = shell.findViewById<TextView>(R.id.stores_search_edit)
        search.text = "XB3"
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHost.settle()

        val next = AppHost.nextStarted()!!
        assertEquals("NN4MIC::GOTO_STORE_SEARCH", next.getStringExtra("ACTION"))
        assertEquals("XB3", next.getStringExtra("SEARCH_TERM"))
    }
}
