/*
 * A home-screen module that shows a paging banner carousel with indicator dots and a timed
 * auto-advance. Data arrives through bindData, after the module's own request in retrieveData, or
 * through setBanner with category ids, which uses BannerProvider's cached banner or requests the
 * banner list and tries again on the provider's callback. Both paths end by sizing the view,
 * building the pager adapter and calling startAutoSwipe. The images list is state shared by
 * adapter setup, visibility handling and auto-swipe, whose java.util.Timer is replaced on each
 * start and stopped on detach or hide.
 */
package com.cyrolor.framework.nnhomescreens.modules

import android.content.Context
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.cyrolor.framework.nnhomescreens.banners.model.Banner
import com.cyrolor.framework.nnhomescreens.banners.model.BannerContainer
import com.cyrolor.framework.nnhomescreens.model.BannerModel
import com.cyrolor.framework.nnhomescreens.modularhomescreens.views.banner.BannerInfinitePagerIndicators

import framework.common.view.gone
import framework.common.view.setHeight
import framework.common.view.show
import framework.homescreens.R
import framework.homescreens.banners.BannerProvider
import framework.homescreens.network.ModuleRequest
import framework.homescreens.views.ActionProcessor
import framework.homescreens.views.banner.adapter.BannerPagerAdapter
import framework.network.api.ResponseListener
import framework.network.api.request.RequestFactory
import framework.settings.SettingsManager
import util.extensions.orZero

import java.util.Timer
import java.util.TimerTask

class BannersModule(
    context: Context?,
    dataBaseUrl: String,
    actionCallback: ((action: String) -> Unit)
) : BaseModule(context, dataBaseUrl, actionCallback) {

    /**
     * Read once per instance from settings, 5000 ms by default, and used both as the delay before
     * the first swipe and as the period between swipes.
     */
    val autoSwipeDelay = SettingsManager.getInstance().getInteger("BannerSwipeDelay", 5000).toLong()

    var images: List<Banner.Image> = emptyList()

    var autoSwipeRunnable: Runnable? = null
    var autoSwipeTimer: Timer? = null

    val bannerCarousel: ViewPager
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            // Any scroll, whether a user's drag or an automatic swipe, restarts the timer, so the
            // next advance comes a full delay after the last movement.
            startAutoSwipe()
        }

        override fun onPageSelected(position: Int) {
            bannerIndicators.setSelectedPosition(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    /**
     * Lazy because property initializers run before the init block, and the indicator view only
     * exists once inflateLayout has run there.
     */
    val bannerIndicators by lazy {
        findViewById<BannerInfinitePagerIndicators>(R.id.banner_indicators)
    }

    init {
        setWrapContentHeight(true)
        inflateLayout(R.layout.module_banners)
        bannerCarousel = findViewById(R.id.banner_viewpager)
        // Both views stay hidden until setAdapter receives a non-empty image list.
        bannerCarousel.gone()
        bannerIndicators.gone()
    }

    /**
     * Sets the adapter for the banner image view pager
     */
    private fun setAdapter(imageUrl: String) {
        if (images.isNotEmpty()) {
            bannerCarousel.adapter = BannerPagerAdapter(
                bannerCarousel.context,
                images,
                imageUrl,
                object : ActionProcessor {
                    override fun processAction(action: String) {
                        this@BannersModule.performAction(action)
                    }
                }
            )
            // Integer half of the adapter count: a count of 10 opens on item 5, a count of 7 on
            // item 3, and a missing adapter on 0.
            bannerCarousel.currentItem = bannerCarousel.adapter?.count?.div(2).orZero()
            bannerCarousel.show()
            if (images.size > 1) {
                bannerIndicators.setViewPager(bannerCarousel)
                bannerIndicators.show()
            }
        }
    }

    /**
     * Adjusts the height of the banner as per the images aspect ratio
     *
     * @param maxBannerHeight height of the banner at its own width
     * @param bannerWidth width of the banner, 320 when missing or not a number
     */
    fun updateHeight(maxBannerHeight: Int, bannerWidth: String?) {
        val width = bannerWidth?.toFloatOrNull() ?: 320f
        // Scales by screen width over banner width: a 1080 px screen, a width of "320" and a max
        // height of 100 give a ratio of 3.375 and a height of 337 px; a result of 0 leaves the
        // height unchanged.
        val widthAspectRatio = getContext().resources.displayMetrics.widthPixels / width
        val newHeight = (maxBannerHeight.toFloat() * widthAspectRatio).toInt()
        if (newHeight > 0) {
            setHeight(newHeight)
        }
    }

    override fun bindData(moduleData: Any): Boolean {
        with(moduleData as BannerModel) {
            // Category ids take precedence over inline images; with neither, bindData returns
            // false.
            if (this.categoryIds.isNotEmpty()) {
                // Banner is looked up by its category ids
                setBanner(*this.categoryIds.toTypedArray())
                return true
            }
            if (this.images.isNotEmpty()) {
                // The comparator compares the second argument against the first, so images end up
                // ordered by sort descending: sort values 1, 3, 2 become 3, 2, 1.
                this@BannersModule.images = this.images.sortedWith(Comparator<Banner.Image> { another, other -> other.sort.compareTo(another.sort) })
                // A null width makes updateHeight fall back to 320, and a tallest height of 0
                // skips resizing.
                updateHeight(this@BannersModule.images.maxByOrNull { it.height }?.height.orZero(), null)
                // The module-specific URL setting wins, with BannerImageUrl and then an empty
                // string as fallbacks.
                val bannerUrl = SettingsManager.getInstance().getUrl("BannerModuleImageUrl",
                    SettingsManager.getInstance().getUrl("BannerImageUrl", "", null), null
                )
                setAdapter(bannerUrl)
                startAutoSwipe()
                return true
            }
        }
        return false
    }

    /**
     * init the banner component with the given banner
     *
     * @param banner banner
     */
    fun init(banner: Banner) {
        // Takes the tallest image height when it is positive, otherwise banner.height parsed as an
        // integer, otherwise 0; with no images and a height of "150" the result is 150.
        val maxBannerHeight = banner.images.maxByOrNull { it.height }?.height.let { maxLoadedHeight ->
            if (maxLoadedHeight != null && maxLoadedHeight > 0) {
                maxLoadedHeight
            } else {
                banner.height.toIntOrNull().orZero()
            }
        }
        updateHeight(maxBannerHeight, banner.width)
        images = banner.images
        val bannerUrl = SettingsManager.getInstance().getUrl("BannerImageUrl", "", null)
        setAdapter(bannerUrl)
        startAutoSwipe()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the timer so that no swipe is posted after the view has left its window.
        stopAutoSwipe()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {

            // start auto swipe on View visible
            View.VISIBLE -> {
                // This callback also fires when an ancestor's visibility changes, so hiding a
                // parent stops the swipe as well.
                if (images.size > 1) startAutoSwipe()
            }

            // stop auto swipe when the View is hidden
            View.GONE, View.INVISIBLE -> stopAutoSwipe()
        }
    }

    /**
     * Retrieves banner data from the module's data url
     */
    override fun retrieveData() {
        ModuleRequest.init(BannerModel::class.java)
            .withUrl(getDataUrl())
            .onResponse(this)
            .onError(this)
            .expiryInMillis(getModule()?.reloadTimeMillis ?: 0L)
            .go()
    }

    /**
     * Set banner by category id
     *
     * @param bannerIds ids of the banner
     */
    fun setBanner(vararg bannerIds: String) {
        // get banner from memory
        if (bannerIds.isNotEmpty()) {
            val categoryIds = bannerIds
            // A cached banner is shown directly, and a cached banner without images leaves the
            // module unchanged.
            val cachedBanner = BannerProvider.getInstance().getBanner(*categoryIds)
            if (cachedBanner == null) {
                // load the banners through the provider
                val bannerProvider = BannerProvider.getInstance()

                // building the banner url
                val url = SettingsManager.getInstance()
                    .getUrl("BannersUrl", "", null)

                // When the provider invokes this callback, setBanner runs again with the same ids
                // and repeats the cache lookup, so loaded banners take the same path as a cache
                // hit.
                val args: BannerProvider.Callback = BannerProvider.Callback { setBanner(*categoryIds) }

                // hand the response over to the provider
                val callback: ResponseListener<BannerContainer> =
                    ResponseListener {
                        bannerProvider.onBannersLoaded(args, it)
                    }

                // request the banners
                RequestFactory.init(BannerContainer::class.java)
                    .withUrl(url)
                    .onResponse(callback)
                    .onError { error ->
                        BannerProvider.onBannersFailed(args, error)
                    }
                    .expiryInMillis(BannerProvider.EXPIRY_MILLIS)
                    .go()
            } else if (cachedBanner.images.isNotEmpty()) {
                init(cachedBanner)
            }
        }
    }

    /**
     * Starts auto swiping of the banners
     */
    fun startAutoSwipe() {
        // Stopping first keeps at most one timer running and the page listener registered once,
        // which matters because every scroll calls this method.
        stopAutoSwipe()
        // Attaching to the window calls onVisibilityChanged, which starts it again.
        if (!isAttachedToWindow) return
        val count = images.size
        autoSwipeRunnable = Runnable {
            val currentItem = bannerCarousel.currentItem
            // count is the value of images.size captured when the timer was started; on item count
            // - 1 the pager jumps back to 0, and on any other item it moves one ahead.
            if (currentItem == count - 1) {
                bannerCarousel.setCurrentItem(0, true)
            } else {
                bannerCarousel.setCurrentItem(currentItem + 1, true)
            }
        }
        val timer = Timer()
        // TimerTask.run executes on the Timer's background thread, so the swipe is passed to the
        // view's UI thread with post instead of touching the pager there.
        timer.schedule(object : TimerTask() {
            override fun run() {
                autoSwipeRunnable?.let {
                    post(it)
                }

            }
        }, autoSwipeDelay, autoSwipeDelay)
        autoSwipeTimer = timer

        bannerCarousel.addOnPageChangeListener(pageChangeListener)
    }

    /**
     * Stops auto swiping of the banners
     */
    fun stopAutoSwipe() {
        // cancel stops future runs and purge drops the cancelled tasks, and removeCallbacks then
        // discards a swipe that was posted but has not run yet.
        autoSwipeTimer?.let {
            it.cancel()
            it.purge()
        }
        autoSwipeTimer = null
        removeCallbacks(autoSwipeRunnable)
        bannerCarousel.removeOnPageChangeListener(pageChangeListener)
    }

    override fun showModule() {
    }
}
