/*
 * Shows a paged banner carousel whose images come from one of two sources: images sent inline in
 * the module data, or banners that BannerManager finds by category id. bindData picks the source,
 * sizes the view from the tallest image, gives the images to the adapter and starts auto-swipe. A
 * Timer posts a Runnable every autoSwipeDelay ms that moves the carousel forward one page. Any
 * page scroll restarts that timer, and detaching or hiding the view stops it. The carousel and
 * indicators stay gone until showBanners has images.
 */
package com.cyrolor.framework.nnhomescreens.modules.banners

import app.banner.BannerAdapter
import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import banners.BannerManager
import com.welrovel.android.R
import com.cyrolor.framework.nnhomescreens.banners.model.Banner
import com.cyrolor.framework.nnhomescreens.banners.model.Banners
import com.cyrolor.framework.nnhomescreens.model.BannerModel
import com.cyrolor.framework.nnhomescreens.modules.BaseModule
import com.cyrolor.framework.nnviews.imaging.NNPagerIndicators
import app.ui.gone
import app.ui.NumberUtils.orZero
import app.ui.setHeight
import app.ui.show
import app.ui.showIf
import app.homescreen.network.ModularHomescreenRequest
import app.settings.SettingsManager
import app.settings.SettingsValues
import java.util.Timer
import java.util.TimerTask

open class BannersModule(context: Context, dataBaseUrl: String, actionCallback: (String?) -> Unit) :
    BaseModule<BannerModel>(context, dataBaseUrl, actionCallback) {

    lateinit var bannerIndicators: NNPagerIndicators
    /**
     * setAdapter is open, so a subclass can supply its own adapter here.
     */
    val bannerAdapter = setAdapter()
    val bannerCarousel: ViewPager2
    var images: List<Banner.Image> = emptyList()

    /**
     * Five seconds by default; it is used both as the first delay and as the repeat period.
     */
    val autoSwipeDelay = SettingsValues.integer("BannerSwipeDelay", 5000).toLong()
    var autoSwipeTimer: Timer? = null
    var autoSwipeRunnable: Runnable? = null

    init {
        wrapContentHeight = true
        inflateLayout(R.layout.module_banners)
        bannerCarousel = findViewById(R.id.banner_viewpager)
        bannerIndicators = findViewById(R.id.banner_indicators)
        setAdapter()
        bannerCarousel.adapter = bannerAdapter
        bannerCarousel.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Fires on manual drags and on auto-swipes alike, so the next automatic advance
                // waits a full delay after the last movement.
                startAutoSwipe()
            }

            override fun onPageSelected(position: Int) {
                // The page position goes through the adapter's getActualPosition before it reaches
                // the indicators.
                bannerIndicators.setSelectedPosition(bannerAdapter.getActualPosition(position))
            }
        })

        bannerCarousel.gone()
        bannerIndicators.gone()
    }

    override fun showModule() {
        // Intentionally overrides the standard module behaviour.
    }

    override fun retrieveData() {
        // The response is cached for the module's reloadTimeMillis, or for 0 when the module or
        // that value is null.
        ModularHomescreenRequest.init(BannerModel::class.java)
            .url(getDataUrl())
            .listener(this)
            .errorListener(this)
            .cache(module?.reloadTimeMillis.orZero())
            .go()
    }

    override fun bindData(moduleData: BannerModel): Boolean {

        // Category ids take precedence over inline images. This path returns true even when no
        // banner is cached yet.
        if (moduleData.categoryIds.isNotEmpty()) {
            setBanner(*moduleData.categoryIds.toTypedArray())
            return true
        }

        if (moduleData.images.isNotEmpty()) {
            // Sorted ascending by priority, so the smallest priority value is shown first.
            images = moduleData.images.sortedWith(ImagePriorityComparator())
            val largestImage: Banner.Image? = images.maxByOrNull { image -> image.height }
            // No width is passed, so the height is scaled against 320: a tallest image of 100 on a
            // 1080 px screen gives 337 px.
            applyImageHeight(largestImage?.height.orZero(), null)
            // Uses the module-specific URL setting, falling back to BannerImageUrl.
            val imageUrl = SettingsValues.url(
                "BannerModuleImageUrl",
                SettingsValues.url("BannerImageUrl")
            )
            showBanners(imageUrl)
            startAutoSwipe()
            return true
        }

        // Neither category ids nor images were supplied.
        return false
    }

    open fun setAdapter(): BannerAdapter = BannerAdapter(::performAction)

    fun setBanner(vararg bannerIds: String) {
        val banner = BannerManager.getInstance().getBanner(*bannerIds)
        // Only proceeds when BannerManager already holds a matching banner.
        if (banner != null) {
            init(*bannerIds)
        }
    }

    fun init(vararg bannerIds: String) {
        val cacheBanner = BannerManager.getInstance().getBanner(*bannerIds)
        if (cacheBanner != null) {
            if (cacheBanner.images.isNotEmpty()) {
                init(cacheBanner)
            }
        } else {
            BannerManager.getInstance().downloadBanners(
                SettingsManager.getInstance().getUrl("BannersUrl"),
                object : BannerManager.BannerDownloadListener {
                    override fun onBannerDownloadResponse(banners: Banners?) {
                        // The lookup is repeated after the download. A missing or imageless banner
                        // leaves the module hidden.
                        var banner: Banner? = BannerManager.getInstance().getBanner(*bannerIds)
                        banner = if (banner != null && banner.images.isNotEmpty()) banner else null
                        banner?.let { init(it) }
                    }

                    override fun onBannerDownloadErrorResponse(error: Throwable) {
                        // Nothing to do here
                    }
                }
            )
        }
    }

    fun init(banner: Banner) {
        val largestImage: Banner.Image? = banner.images.maxByOrNull { image -> image.height }
        // The tallest image's height is used when it is positive; otherwise banner.height is
        // parsed. With image heights of 0 and a height of "150", the result is 150. A height of
        // "abc" gives 0, and applyImageHeight then changes nothing.
        val imageHeight =
            largestImage?.height.orZero().takeUnless { height ->
                height <= 0
            } ?: banner.height.toIntOrNull().orZero()
        applyImageHeight(imageHeight, banner.width)
        images = banner.images
        val imageUrl = SettingsValues.url("BannerImageUrl")
        showBanners(imageUrl)
        startAutoSwipe()
    }

    /**
     * The height is scaled by screen width divided by natural width. For width "640", height 200
     * and a 1080 px screen: 1.6875 × 200 = 337. A non-positive result keeps the current height.
     */
    private fun applyImageHeight(natualHeight: Int, natualWidth: String?) {
        val awidth = natualWidth?.toFloatOrNull() ?: 320f
        val width: Float = context.resources.displayMetrics.widthPixels.toFloat()
        val scaleY = width / awidth
        val scaledHeight = (scaleY * natualHeight).toInt().takeIf { height ->
            height > 0
        }
        scaledHeight?.let { height ->
            setHeight(height)
        }
    }

    private fun showBanners(imageUrl: String) {
        if (images.isNotEmpty()) {
            bannerAdapter.setItems(images, imageUrl)
            // Jumps without animation to the position the adapter reports as its start.
            bannerCarousel.setCurrentItem(bannerAdapter.getStartPosition(), false)
            bannerIndicators.initWithTotalCount(images.size)
            // Indicators appear only when there is more than one image.
            bannerIndicators.showIf { images.size > 1 }
            bannerCarousel.show()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoSwipe()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {
            // Becoming visible restarts swiping only with several images. Being hidden always
            // stops it.
            View.VISIBLE -> if (images.size > 1) {
                startAutoSwipe()
            }
            View.INVISIBLE, View.GONE -> stopAutoSwipe()
        }
    }

    fun stopAutoSwipe() {
        autoSwipeTimer?.let {
            it.cancel()
            it.purge()
            autoSwipeTimer = null
        }

        // Also drops a swipe already posted to the handler, so it cannot run after stopping.
        removeCallbacks(autoSwipeRunnable)
    }

    fun startAutoSwipe() {
        // Cancels any running timer first, so the module never runs more than one.
        stopAutoSwipe()
        // Attaching to the window calls onVisibilityChanged, which starts it again.
        if (!isAttachedToWindow) return
        // The image count is captured now; the Runnable checks this snapshot, not later changes.
        val size = images.size
        // Advances the carousel by one page when there is more than one banner
        autoSwipeRunnable = Runnable {
            if (size > 1) {
                // A smooth scroll triggers onPageScrolled, which reschedules the timer.
                bannerCarousel.setCurrentItem(bannerCarousel.currentItem + 1, true)
            }
        }
        val timer = Timer()
        timer.schedule(
            object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the Timer's background thread, so the swipe is posted to
                    // the view's UI thread.
                    autoSwipeRunnable?.let { post(it) }
                }
            }, autoSwipeDelay, autoSwipeDelay
        )
        autoSwipeTimer = timer
    }

    companion object {
        const val VISIBLE_STATE = View.VISIBLE
    }
}
