/*
 * Shows one image with clickable button areas laid over it, each area placed by percentages of the
 * layout. Hotspot data is fetched with ModularHomescreenRequest. bindData picks either the
 * top-level imageUrl or the first content-filtered image, loads it through loadImage and rebuilds
 * the buttons with createRemoteButtons. The inflated layout must be a ConstraintLayout whose first
 * child is the image, because rebuilding keeps child 0 and removes every other child. If the image
 * fails to load, one failover URL is tried; after that the module hides.
 */
package com.cyrolor.framework.nnhomescreens.modules

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.constraintlayout.widget.Guideline
import com.welrovel.android.R
import com.cyrolor.framework.nnhomescreens.model.Action
import com.cyrolor.framework.nnhomescreens.model.HotspotData
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import contentfilter.ContentFilter
import app.ui.ContextDrawableHelper.drawable
import app.ui.NumberUtils.orZero
import app.ui.show
import app.homescreen.network.ModularHomescreenRequest
import app.settings.SettingsManager

@SuppressLint("ViewConstructor")
open class HotspotModule(context: Context, dataBaseUrl: String, actionCallback: (action: String?) -> Unit) : BaseModule<HotspotData>(context, dataBaseUrl, actionCallback) {

    /**
     * Holds the last URL that loaded successfully. Reloading the same URL skips the placeholder
     * and fade.
     */
    var lastImageUrl: String = ""
    val imageView: ImageView
    var currentActions = emptyList<Action>()

    init {
        // This is set before bindModule runs, and bindModule never clears it, so these modules
        // measure with wrap-content height.
        wrapContentHeight = true
        inflateLayout(R.layout.module_image)
        imageView = findViewById(R.id.module_image)
    }

    /**
     * percentage is a fraction from 0 to 1 of the parent's size along the guideline's axis.
     */
    private fun createGuideline(percentage: Float, orientation: Int): Guideline {
        return Guideline(context).apply {
            id = generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                this.orientation = orientation
                this.guidePercent = percentage
            }
        }
    }

    fun loadImage(imageUrl: String, failoverUrl: String) {
        val request = Picasso.with(context).load(imageUrl)

        if (imageUrl == lastImageUrl) {
            request.noPlaceholder().noFade()
        }

        show()
        request.into(imageView, object : Callback {
            override fun onSuccess() {
                lastImageUrl = imageUrl
            }

            // The failover is retried with an empty failover of its own, so at most one retry
            // happens before the module hides.
            override fun onError() {
                if (failoverUrl.isNotEmpty()) {
                    loadImage(failoverUrl, "")
                } else {
                    hideModule()
                }
            }
        })
    }

    fun createRemoteButtons(actions: List<Action>, parentLayout: ConstraintLayout) {
        currentActions = actions
        // Keeps child 0 (the image) and drops the buttons and guidelines from the previous bind.
        parentLayout.removeViews(1, parentLayout.childCount - 1)

        ConstraintSet().apply {
            // Cloning keeps the image's existing constraints, which applyTo would otherwise reset.
            clone(parentLayout)

            for (button in actions) {
                Button(context).apply {
                    id = generateViewId()
                    background = context.drawable(R.drawable.banner_image_selector)
                    layoutParams = ConstraintLayout.LayoutParams(0, 0)
                    setOnClickListener { performAction(button.action) }
                }.run {
                    parentLayout.addView(this)
                    // Each button is pinned to all four parent edges with bias 0, so it sits at
                    // the top-left corner. Its size is a percentage of the parent: width 25 gives
                    // 0.25.
                    connect(id, START, PARENT_ID, START)
                    connect(id, END, PARENT_ID, END)
                    connect(id, TOP, PARENT_ID, TOP)
                    connect(id, BOTTOM, PARENT_ID, BOTTOM)
                    constrainPercentWidth(id, button.width / 100F)
                    constrainPercentHeight(id, button.height / 100F)
                    setHorizontalBias(id, 0F)
                    setVerticalBias(id, 0F)

                    // An x above 0 adds a vertical guideline and moves the start edge onto it. For
                    // example, x 40 puts a guideline at 0.4, and the button begins there. An x of
                    // 0 or less keeps the parent edge.
                    if (button.x > DEFAULT_VALUE) {
                        parentLayout.addView(createGuideline(button.x / 100F, VERTICAL).also {
                            connect(id, START, it.id, END)
                        })
                    }

                    // The same rule applies vertically: y sets a horizontal guideline that the top
                    // edge attaches to.
                    if (button.y > DEFAULT_VALUE) {
                        parentLayout.addView(createGuideline(button.y / 100F, HORIZONTAL).also {
                            connect(id, TOP, it.id, BOTTOM)
                        })
                    }
                }
            }

            // Applied once, after every button and guideline has been added, since constraints can
            // only bind views already in the layout.
            applyTo(parentLayout)
        }
    }

    override fun retrieveData() {
        // The response is cached for the module's reload time, or 0 with no module.
        ModularHomescreenRequest.init(HotspotData::class.java).url(getDataUrl())
                .listener(this).errorListener(this).cache(module?.reloadTimeMillis.orZero()).go()
    }

    override fun bindData(moduleData: HotspotData) : Boolean {
        // Without an images list, the top-level imageUrl and actions are used with no failover;
        // binding fails if that URL is empty.
        if (moduleData.images.isEmpty()) {
            var imageSet = false

            if (moduleData.imageUrl.isNotEmpty()) {
                val imageUrl = moduleData.imageUrl
                val buttons = moduleData.actions

                loadImage(imageUrl, "")
                createRemoteButtons(buttons.reversed(), view as ConstraintLayout)
                imageSet = true
            }
            return imageSet
        }

        val filteredContent = ContentFilter.getInstance().filterContent(moduleData.images)

        if (filteredContent.isEmpty()) {
            return false
        }

        val imageSettings = filteredContent.first()
        // The primary URL comes from the "ImageHotspotUrl" settings template with {ID} replaced.
        // The image's own URL serves as the failover, and its actions (not the top-level ones)
        // become buttons.
        val imageUrl = SettingsManager.instance.getUrl("ImageHotspotUrl", "", mapOf("{ID}" to imageSettings.imageId))
        val failoverUrl = imageSettings.imageUrl
        val buttons = imageSettings.actions

        loadImage(imageUrl, failoverUrl)
        createRemoteButtons(buttons.reversed(), view as ConstraintLayout)
        return true
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
