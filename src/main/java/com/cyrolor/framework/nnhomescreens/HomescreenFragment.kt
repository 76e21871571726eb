/*
 * A Fragment that loads a modular home-screen layout from layoutUrl and shows it in a
 * RecyclerView, using an adapter built by the host when the host implements
 * HomescreenAdapterFactory. It falls back to a one-module "default" layout when the request
 * errors, when no module type is known, or when an event finds every module invalid. On each
 * resume it also refreshes a cached default hotspot if the stored check time has expired. That
 * refresh fetches HotspotData, saves its images one at a time through Picasso, deletes images no
 * longer listed, then writes the definition file and timestamp. The definition key from the
 * arguments is substituted into every preference key, setting name and cache path, and EventBus
 * delivers refresh events from onAttach to onDetach.
 */
package com.cyrolor.framework.nnhomescreens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrovel.android.R
import com.cyrolor.framework.nnhomescreens.model.Homescreen
import com.cyrolor.framework.nnhomescreens.model.HomescreenModule
import com.cyrolor.framework.nnhomescreens.model.HotspotData
import com.cyrolor.framework.nnhomescreens.model.SectionSpacing
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import app.core.BaseApplication
import homescreen.HomescreenAdapter
import homescreen.HomescreenAdapterFactory
import homescreen.ModuleTypeFilter
import homescreen.ModulesEvent
import homescreen.RefreshHomescreenEvent
import homescreen.SectionSpacingDecoration
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import app.homescreen.network.ModularHomescreenRequest
import network.ResponseListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import network.requests.GenericRequest
import app.settings.SettingsManager
import app.settings.SettingsValues
import app.net.JsonUtils.writeToDisk
import telemetry.Preferences.getLong
import telemetry.Preferences.putLong
import app.ui.hide
import app.ui.show

open class HomescreenFragment : Fragment() {
    /**
     * Assigned only inside onCreate's arguments block, so the fragment must be given arguments
     * before onResume reads this through refreshLayout.
     */
    private lateinit var layoutUrl: String
    private lateinit var dataBaseUrl: String
    /**
     * The attached context cast to the factory interface, or null when the host does not implement
     * it; while null, displayHomescreen builds no adapter.
     */
    private var adapterFactory: HomescreenAdapterFactory? = null
    private var recyclerView: RecyclerView? = null
    private var progressView: View? = null
    /**
     * True from onAttach or onResume until onPause or onDetach; it is handed to updateModule
     * because events still arrive while the fragment is paused.
     */
    private var isActive = false
    /**
     * The last layout that produced an adapter; equality with it lets displayHomescreen skip a
     * rebuild, and while it is null refreshLayout shows the progress view.
     */
    private var homescreen: Homescreen? = null
    /**
     * Kept so the old spacing can be removed before a new one is added, and re-added when the view
     * is recreated.
     */
    private var sectionDecoration: SectionSpacingDecoration? = null
    // Picasso holds targets weakly, so each pending target is kept here until its callback runs.
    private val pendingImageTargets = HashSet<Target>()

    /**
     * Replaces "{DEFINITION_KEY}" in keys and paths; stays empty when no key argument is given.
     */
    private var definitionKey: String = ""
    private var layoutRes = R.layout.fragment_homescreen


    /**
     * The setter pushes the adapter into the recycler only if the view exists; otherwise
     * onViewCreated attaches it later.
     */
    var homescreenAdapter: HomescreenAdapter? = null
        set(value) {
            field = value
            recyclerView?.adapter = field
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        progressView = view.findViewById(R.id.homescreen_progress)
        recyclerView = view.findViewById(R.id.homescreen_recycler)
        // Adapter, decoration and background survive onDestroyView in fields, so a recreated view
        // is restored from them here.
        recyclerView!!.layoutManager = LinearLayoutManager(view.context)
        recyclerView!!.adapter = homescreenAdapter
        sectionDecoration?.let { recyclerView!!.addItemDecoration(it) }
        homescreen?.let { recyclerView!!.setBackgroundColor(it.backgroundColour) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no destroyed view; every later use reaches these through
        // null-safe calls.
        recyclerView = null
        progressView = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.arguments?.let {
            this.definitionKey = it.getString("ARG_DEFINITION_KEY") ?: ""
            this.layoutRes = it.getInt("ARG_LAYOUT_RES", R.layout.fragment_homescreen)
            this.layoutUrl = it.getString("ARG_LAYOUT_URL") ?: ""
            this.dataBaseUrl = it.getString("ARG_BASE_URL") ?: ""
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the factory yields null rather than a cast exception.
        adapterFactory = context as? HomescreenAdapterFactory

        isActive = true

        // Registration spans attach to detach, not resume to pause, so subscribers also run while
        // paused.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        adapterFactory = null

        isActive = false

        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        isActive = true

        // A stored time of 0 means never checked, so the fetch runs. With the default of 24 hours,
        // cacheMillis is 86,400,000, and a fetch runs only once now passes last check plus that.
        val prefUpdateTime = getLong("{DEFINITION_KEY}PrefsDefaultHotspotLastCheckTime".replaceWithDefinitionKey(definitionKey), 0)
        val cacheMillis = TimeUnit.HOURS.toMillis(
            SettingsValues.integer(
                "{DEFINITION_KEY}DefaultHotspotCacheTime".replaceWithDefinitionKey(definitionKey),24).toLong()
        )
        if  ((System.currentTimeMillis() > prefUpdateTime + cacheMillis)) {
            val url = SettingsValues.url("{DEFINITION_KEY}DefaultHotspotURL".replaceWithDefinitionKey(definitionKey))
            if (url.isNotEmpty()) {
                GenericRequest.init(HotspotData::class.java)
                    .url(url)
                    .listener { hotspotData ->
                        // Fetch the hotspot's images, then drop the stale ones and store the new definition
                        val savedImageNames = listSavedImageNames()
                        val imageIds = extractImageIds(hotspotData)
                        downloadImage(imageIds, 0) { success ->
                            if (success) {
                                // Saved names keep their extension and ids do not, so the suffix
                                // is stripped: saved "a.webp" and "b.webp" with ids ["b","c"]
                                // deletes only "a.webp".
                                deleteSavedImages(savedImageNames.filter { it.removeSuffix(".webp") !in imageIds })
                                // Definition and timestamp are written only after every image is
                                // saved; a failed image leaves the old timestamp, so the next
                                // resume tries again.
                                updateDefaultHotspotDefinitionFile(hotspotData)
                                updateDefaultHotspotTimeStamp()
                            }
                        }
                    }
                    .cache(TimeUnit.MINUTES.toMillis(
                        SettingsValues.integer("{DEFINITION_KEY}DefaultHotspotCacheTime".replaceWithDefinitionKey(definitionKey)).toLong())
                    )
                    .go()
            }
        }

        // The layout is requested on every resume, whatever the hotspot check decided.
        refreshLayout()
    }

    fun refreshLayout() {
        // The spinner appears only when nothing has been shown yet, so a refresh keeps the current
        // screen visible.
        if (this.homescreen == null) {
            showHomescreenProgress()
        }

        ModularHomescreenRequest.init(Homescreen::class.java)
            .url(layoutUrl)
            .listener(object : ResponseListener<Homescreen> {

                override fun onResponse(response: Homescreen) {
                    displayHomescreen(response)
                }

            })

            .errorListener { showDefaultHomescreen() }
            .cache(SettingsValues.integer("{DEFINITION_KEY}LayoutCacheTime".replaceWithDefinitionKey(definitionKey)).toLong())
            .go()
    }

    override fun onPause() {
        super.onPause()

        isActive = false
    }

    @Subscribe
    fun onRefreshHomescreenEvent(@Suppress("UNUSED_PARAMETER") event: RefreshHomescreenEvent) {
        // Every module reloads and the list returns to the top.
        homescreenAdapter?.updateAllModules()
        recyclerView?.scrollToPosition(0)
    }

    @Subscribe
    fun onModuleUpdateEvent(event: ModuleTypeFilter) {
        homescreenAdapter?.updateModule(event.type, isActive)
    }

    @Subscribe
    fun checkModulesEvent(@Suppress("UNUSED_PARAMETER") event: ModulesEvent) {
        // A missing adapter compares as not true, so no fallback happens before an adapter exists.
        if (homescreenAdapter?.areAllModulesInvalid() == true) {
            this.showDefaultHomescreen()
        }
    }

    open fun displayHomescreen(homescreen: Homescreen) {
        val currentAdapter = homescreenAdapter

        // Same layout with an adapter in place: every row is rebound with a payload instead of
        // building a new adapter. The early return skips hiding progress, which is only shown
        // while no layout is stored.
        if (currentAdapter != null && this.homescreen == homescreen) {
            val itemCount = homescreen.modules.size

            // Notify if no change in homescreen
            currentAdapter.notifyItemRangeChanged(0, itemCount, true)
            return
        } else {
            // Unknown types are dropped; if none remain the default layout is shown, and its
            // "default" type is always known, so the fallback cannot loop.
            val modules = homescreen.modules.filter { isModuleTypeKnown(it.type) }

            if (modules.isNotEmpty()) {
                val factory = this.adapterFactory

                if (factory != null) {
                    val newAdapter = factory.createHomescreenAdapter(definitionKey, modules, dataBaseUrl)

                    if (newAdapter != null) {
                        // Layout and adapter are stored only when the factory returns an adapter;
                        // otherwise the screen stays as it was, though progress is still hidden.
                        this.homescreen = homescreen
                        this.homescreenAdapter = newAdapter

                        val recycler = recyclerView

                        if (recycler != null) {
                            // Removing the previous decoration first stops spacing from stacking
                            // on each new layout.
                            this.sectionDecoration?.let { decoration -> recycler.removeItemDecoration(decoration) }

                            val newDecoration = SectionSpacingDecoration(homescreen.sectionSpacing)
                            recycler.addItemDecoration(newDecoration)

                            this.sectionDecoration = newDecoration
                            recycler.setBackgroundColor(homescreen.backgroundColour)
                        }
                    }
                }
            } else {
                this.showDefaultHomescreen()
            }
        }

        this.hideHomescreenProgress()
    }

    /**
     * Four types are built in; any other is asked of the factory, and counts as unknown when there
     * is no factory.
     */
    fun isModuleTypeKnown(type: String): Boolean {
        return when (type) {
            "image" -> true
            "banners" -> true
            "webview" -> true
            "default" -> true
            else -> this.adapterFactory?.isModuleTypeKnown(type) ?: false
        }
    }

    fun showDefaultHomescreen() {
        // A single "default" module, which isModuleTypeKnown always accepts, so displayHomescreen
        // builds from it when the factory returns an adapter.
        val module = HomescreenModule(0, "default", _reloadTime = 0)
        val layout = Homescreen(listOf(module), "", SectionSpacing())

        this.displayHomescreen(layout)
    }

    fun showHomescreenProgress() {
        progressView?.let {
            it.show()
        }
    }

    fun hideHomescreenProgress() {
        progressView?.let {
            it.hide()
        }
    }

    /**
     * Returns full file names, extension included, from the definition-specific image folder, or
     * an empty list when the folder does not exist yet.
     */
    fun listSavedImageNames(): List<String> {
        val filesDir = File(BaseApplication.context.filesDir, "json_cache/defaultHotspot/{DEFINITION_KEY}/images/".replaceWithDefinitionKey(definitionKey))
        return when {
            filesDir.exists() -> {
                val imageNames = ArrayList<String>()
                for (imageFiledir in filesDir.listFiles()) {
                    imageNames.add(imageFiledir.name)
                }
                imageNames
            }
            else -> {
                emptyList()
            }
        }
    }

    /**
     * Only files found both in the folder and in the given list are deleted; names absent from the
     * folder are ignored.
     */
    fun deleteSavedImages(imageNames: List<String>) {
        val imagesDir = File(BaseApplication.context.filesDir, "json_cache/defaultHotspot/{DEFINITION_KEY}/images/".replaceWithDefinitionKey(definitionKey))
        if (imagesDir.exists()) {
            val listOfSavedImages = imagesDir.listFiles()
            listOfSavedImages.filter { imageNames.contains(it.name) }.forEach { it.delete() }
        }
    }

    fun updateDefaultHotspotDefinitionFile(hotspotData: HotspotData) {
        writeToDisk(hotspotData,
            File(BaseApplication.context.filesDir,
                "json_cache/defaultHotspot/{DEFINITION_KEY}/definitionFile.json".replaceWithDefinitionKey(definitionKey)))
    }

    /**
     * Read back by onResume to decide whether the hotspot is stale.
     */
    fun updateDefaultHotspotTimeStamp() {
        putLong("{DEFINITION_KEY}PrefsDefaultHotspotLastCheckTime".replaceWithDefinitionKey(definitionKey), System.currentTimeMillis())
    }

    // Downloads the images one after another, saving each to the hotspot image cache
    fun downloadImage(list: List<String>, index: Int, onSuccess: (Boolean) -> Unit) {
        // Each loaded image calls back here with the next index, so reaching the list size means
        // every image was saved; an empty list reports success at once.
        if (index == list.size) {
            onSuccess.invoke(true)
            return
        }
        // The "{ID}" placeholder in the configured URL template is replaced with the current image
        // id.
        var url = SettingsManager.getInstance().getUrl("ImageHotspotUrl")
        url = url.replace("{ID}", list[index], false)

        val imagesDir = File(BaseApplication.context.filesDir,
            "json_cache/defaultHotspot/{DEFINITION_KEY}/images/".replaceWithDefinitionKey(definitionKey))
        val file = File(imagesDir, list[index] + ".webp")
        // An id that resolves outside the image folder, such as one containing "../", ends the
        // chain with false before anything is loaded or written.
        if (!file.canonicalPath.startsWith(imagesDir.canonicalPath + File.separator)) {
            onSuccess.invoke(false)
            return
        }

        val target = ImageSaveTarget(onSuccess, file, this, list, index)
        pendingImageTargets.add(target)
        Picasso.with(this.context)
            .load(url)
            .into(target)
    }

    /**
     * One target per image. A failure stops the chain with false; a load writes the bitmap as WEBP
     * at quality 100, then starts the next index. Either way it first removes itself from the
     * pending set.
     */
    private inner class ImageSaveTarget(
        private val onSuccess: (Boolean) -> Unit,
        private val file: File, private val fragment: HomescreenFragment,
        private val list: List<String>, private val index: Int
    ) : Target {
        override fun onBitmapFailed(error: Drawable?) {
            pendingImageTargets.remove(this)
            onSuccess.invoke(false)
        }

        override fun onPrepareLoad(placeHolder: Drawable?) {}

        override fun onBitmapLoaded(image: Bitmap?, from: Picasso.LoadedFrom) {
            pendingImageTargets.remove(this)
            // The first save creates the image folder, since nothing else creates it.
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                file.createNewFile()
            }

            FileOutputStream(file).use {
                image?.compress(Bitmap.CompressFormat.WEBP, 100, it)
            }
            fragment.downloadImage(list, index + 1, onSuccess)
        }
    }

    companion object {
        /**
         * Ids keep the order of the images list, which sets the download order.
         */
        fun extractImageIds(hotspots: HotspotData): ArrayList<String> {
            return ArrayList(hotspots.images.map { it.imageId })
        }

        /**
         * Replaces every case-sensitive occurrence; for example "{DEFINITION_KEY}LayoutCacheTime"
         * with key "shop" becomes "shopLayoutCacheTime".
         */
        fun String.replaceWithDefinitionKey(definitionKey: String): String {
            return replace("{DEFINITION_KEY}", definitionKey, false)
        }
    }
}
