package com.welrovel.android

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.ActionRegistry
import app.ui.SecurityPrefs
import com.cyrolor.framework.nnhomescreens.modules.BaseModule
import com.cyrolor.framework.nnhomescreens.modules.DefaultModule
import com.cyrolor.framework.nnhomescreens.modules.HotspotModule
import com.cyrolor.framework.nnhomescreens.modules.WebModuleView
import com.cyrolor.framework.nnhomescreens.modules.banners.BannersModule
import com.welrovel.android.base.BaseActivity
import com.welrovel.android.homescreen.ICHomescreenFragment
import com.welrovel.backend.HomeService
import contentfilter.ContentFilter
import fendemex.FendeMexManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.roundToInt

/** The home tab: the modules of the backend's layout, the bundled homescreen, content filtering, module actions. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @After
    fun release() {
        inScanAndGoRange(false)
        ContentFilter.instance = null
        AppHost.release()
    }

    @Test
    fun goToHomeShowsTheModulesOfTheBackendLayout() {
        val activity = goToHome()

        // Today's modules in the layout's order; the Christmas module has ended.
        assertEquals(listOf("seldeNex", "image", "banners", "image", "orders", "stores", "webview"), home(activity).moduleTypes())
        // The week's offers: the backend's image with its two tappable areas.
        val offers = moduleAt(activity, 1) as HotspotModule
        assertTrue(offers.moduleShown)
        assertEquals(0xFF2E7D32.toInt(), colourOf(offers.imageView))
        assertEquals(listOf("NN4MIC::GOTO_STORES", "NN4MIC::GOTO_SHOP"), offers.currentActions.map { it.action })
        // The deals carousel, by priority, without the deal that has ended.
        val deals = moduleAt(activity, 2) as BannersModule
        assertEquals(listOf("deal-fruit", "deal-bread"), deals.bannerAdapter.items.map { it.img })
        // The active order needs a signed-in customer, the store module a favourite store or a location
        // (what the card module shows signed out is the card service's answer).
        assertFalse((moduleAt(activity, 4)).moduleShown)
        assertFalse((moduleAt(activity, 5)).moduleShown)
        val recipes = moduleAt(activity, 6) as WebModuleView
        assertEquals("https://pages.example/pages/home/recipes.html", shadowOf(recipes.findViewById<android.webkit.WebView>(R.id.module_webview)).lastLoadedUrl)

        // Back from another tab, the home tab shows its modules again.
        TabScreens.select(activity as BaseActivity, R.id.stores)
        TabScreens.select(activity, R.id.home)
        assertTrue(moduleAt(activity, 1) is HotspotModule)
    }

    @Test
    fun theStoreModuleOpensDirectionsItsStoreAndAllStores() {
        SecurityPrefs.favouriteStore = "1001"
        val stores = moduleAt(goToHome(), 5)
        assertTrue(stores.moduleShown)

        stores.findViewById<View>(R.id.module_store_direction).performClick()
        assertEquals(Intent.ACTION_VIEW, AppHost.nextStarted()?.action)
        val actions = listOf(R.id.module_store_card, R.id.module_store_see_more).map { id ->
            stores.findViewById<View>(id).performClick()
            AppHost.settle()
            AppHost.nextStarted()?.getStringExtra("ACTION")
        }
        assertEquals(listOf("NN4MIC::GOTO_STORE::1001", "NN4MIC::GOTO_STORES"), actions)
    }

    @Test
    fun withoutTheBackendTheBundledHomescreenShows() {
        HomeService.down = true
        val activity = goToHome()

        assertEquals(listOf("default"), home(activity).moduleTypes())
        val module = moduleAt(activity, 0) as DefaultModule
        assertTrue(module.moduleShown)
        assertEquals(0xFF6A1B9A.toInt(), colourOf(module.imageView))
        assertEquals(listOf("NN4MIC::GOTO_STORES", "NN4MIC::GOTO_SHOP"), module.currentActions.map { it.action })
    }

    @Test
    fun aModuleWhoseContentIsFilteredOutStaysHiddenUntilTheFilterMatches() {
        val activity = goToHome()
        val inStore = moduleAt(activity, 3) as HotspotModule
        assertFalse(inStore.moduleShown)
        assertEquals(0, inStore.height)

        // In range of a Scan and go store: the filter now lets its image through.
        inScanAndGoRange(true)
        AppHost.settle()
        val shown = moduleAt(activity, 3) as HotspotModule
        assertTrue(shown.moduleShown)
        assertTrue(shown.height > 0)
        assertEquals(listOf("NN4MIC::GOTO_SHOPPING_LIST"), shown.currentActions.map { it.action })
    }

    @Test
    fun tappingAnAreaOfAnImageModuleRunsItsAction() {
        val activity = goToHome()
        val offers = moduleAt(activity, 1) as HotspotModule
        val areas = (1 until (offers.view as android.view.ViewGroup).childCount).map { (offers.view as android.view.ViewGroup).getChildAt(it) }
            .filterIsInstance<Button>()
        // The areas are laid over the image in reverse, so the first area of the data is drawn last, on top.
        areas.first().performClick()
        AppHost.settle()

        val next = requireNotNull(AppHost.nextStarted()) { "the tap started nothing" }
        assertEquals("NN4MIC::GOTO_STORES", next.getStringExtra("ACTION"))
        val landed = AppHost.start<Activity>(next)
        AppHost.settle()
        assertTrue(AppHost.visibleFragments(landed).toString(), "StoresFragment" in AppHost.visibleFragments(landed))
    }

    @Test
    fun aNarrowModuleTakesItsHeightFromItsWidthAndRatio() {
        val activity = goToHome()
        val recipes = moduleAt(activity, 6)

        // 90% of the screen's width at a ratio of 1.5.
        val screenWidth = app.settings.SettingsManager.getInstance().getScreenWidth()
        assertTrue(screenWidth > 0)
        assertEquals((0.9 * screenWidth / 1.5).roundToInt(), recipes.height)
    }

    @Test
    fun whenEveryModuleIsHiddenTheBundledHomescreenShows() {
        // Only modules with nothing to show while signed out and out of a Scan and go store.
        HomeService.data.definitions.getValue("Homescreen").modules.retainAll { it.type == "orders" || it.data == "scan-and-go-in-store" }
        val activity = goToHome()

        assertEquals(listOf("default"), home(activity).moduleTypes())
        assertTrue((moduleAt(activity, 0) as DefaultModule).moduleShown)
    }

    /** What the app's Scan and go range check finds (it holds it in a process-wide object). */
    private fun inScanAndGoRange(inRange: Boolean) {
        (FendeMexManager.fendeMexInRange as MutableLiveData<Boolean>).value = inRange
    }

    /** Starts the app from its launcher, follows it to the screen it opens, then delivers GOTO_HOME. */
    private fun goToHome(): Activity {
        AppHost.start<Activity>(AppHost.launcherIntent())
        AppHost.settle()
        AppHost.start<Activity>(requireNotNull(AppHost.nextStarted()) { "the app started nothing" })
        AppHost.settle()
        val activity = AppHost.start<Activity>(
            Intent(AppHost.app, BaseActivity::class.java).putExtra("ACTION", ActionRegistry.buildAction("GOTO_HOME"))
        )
        AppHost.settle()
        return activity
    }

    private fun home(activity: Activity): ICHomescreenFragment =
        requireNotNull(fragments((activity as FragmentActivity).supportFragmentManager.fragments).filterIsInstance<ICHomescreenFragment>()
            .firstOrNull { it.isVisible }) { "home is not shown: ${AppHost.visibleFragments(activity)}" }

    private fun fragments(list: List<Fragment>): List<Fragment> = list.flatMap { listOf(it) + fragments(it.childFragmentManager.fragments) }

    private fun ICHomescreenFragment.moduleTypes(): List<String> =
        homescreenAdapter!!.let { adapter -> (0 until adapter.itemCount).map { adapter.getItem(it).type } }

    /** The colour of the image an image view shows (the images here are one colour each). */
    private fun colourOf(view: ImageView): Int = (requireNotNull(view.drawable) { "no image" } as BitmapDrawable).bitmap.getPixel(0, 0)

    /** The module at that place of the home screen, scrolled into view. */
    private fun moduleAt(activity: Activity, position: Int): BaseModule<*> {
        val recycler = home(activity).requireView().findViewById<RecyclerView>(R.id.homescreen_recycler)
        recycler.scrollToPosition(position)
        AppHost.settle()
        return requireNotNull(recycler.findViewHolderForAdapterPosition(position)) { "no module at $position" }.itemView as BaseModule<*>
    }
}
