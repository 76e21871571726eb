/*
 * Hosts one inflated child view in a horizontal row, sizes it from the module's width percentage,
 * loads its data and shows or hides itself depending on whether binding succeeds. Subclasses must
 * call inflateLayout or setLayout before bindModule, because bindModule reads the lateinit view.
 * bindModule chooses between a forced fetch, a rebind of cached data and a plain fetch. onResponse
 * caches each result and passes it through bindData and handleBindResult. moduleShown holds the
 * visibility state: onMeasure forces zero height while it is false, and hiding posts a
 * ModuleHiddenEvent on the default EventBus.
 */
package com.cyrolor.framework.nnhomescreens.modules

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.cyrolor.framework.nnhomescreens.model.HomescreenModule
import app.ui.layoutInflater
import app.ui.NumberUtils.orZero
import app.ui.setHeight
import app.ui.setWidth
import homescreen.ModuleHiddenEvent
import network.ErrorListener
import network.ResponseListener
import org.greenrobot.eventbus.EventBus
import app.settings.SettingsManager
import tracking.ActionEvent
import kotlin.math.roundToInt

abstract class BaseModule<DataType>(context: Context, private val dataBaseUrl: String, private val actionCallback: (action: String?) -> Unit) : LinearLayout(context), ResponseListener<DataType>, ErrorListener {

    lateinit var view: View
    var moduleShown = true
    var module: HomescreenModule? = null

    var lastLoad: Long = 0
    var cacheData: DataType? = null
    var wrapContentHeight = false

    /**
     * Although named a width, this is used as the fixed height: the module's percentage of screen
     * width divided by aspectRatio. For example, width 50, screen 1080 and aspectRatio 2.0 give
     * 540 / 2 = 270 px. It is 0 when no module is bound.
     */
    private val computedWidth: Int
        get() {
            return module?.let{
                ((it.width / 100.0 * SettingsManager.instance.getScreenWidth()) / it.aspectRatio).roundToInt()
            }.orZero()
        }

    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.CENTER_HORIZONTAL }
        gravity = Gravity.CENTER_HORIZONTAL
        // With a weight sum of 100, the child's weight (module.width) acts as a percentage of the
        // row width.
        weightSum = 100F
        // The module's view is sized by its weight alone: without this the row first measures it
        // unbounded to find a baseline, and a carousel's endless pages would all be laid out.
        isBaselineAligned = false
    }

    open fun bindModule(module: HomescreenModule) {
        this.module = module

        // A non-positive aspect ratio gives no fixed height, so the view wraps its content
        // instead. Nothing here sets the flag back to false.
        if (module.aspectRatio <= 0) {
            wrapContentHeight = true
        }

        // Zero width plus a weight lets LinearLayout share space by weight. The cast needs the
        // view to carry LinearLayout params, which inflateLayout provides by inflating against
        // this.
        view.setWidth(0)
        (view.layoutParams as LayoutParams).weight = module.width.toFloat()

        // forceUpdate is cleared before fetching, so it triggers only one fetch.
        if (module.forceUpdate) {
            module.forceUpdate = false
            retrieveData()
        } else {
            // Cached data is shown at once, then refetched when stale. For example, lastLoad 1000
            // with reload 500 refetches at any time after 1500.
            cacheData?.let {
                handleBindResult(bindData(it))

                if (lastLoad + module.reloadTimeMillis < System.currentTimeMillis()) {
                    retrieveData()
                }
            } ?: retrieveData()
        }
    }

    abstract fun retrieveData()
    abstract fun bindData(moduleData: DataType) : Boolean

    open fun getDataUrl() : String {
        // A value starting with "http" is used as the full URL; otherwise it fills {REPLACE} in
        // dataBaseUrl. The result is empty when there is no module or no data.
        return module?.data?.let {
            (if (it.startsWith("http")) it else null) ?: dataBaseUrl.replace("{REPLACE}", it)
        } ?: ""
    }

    /**
     * Acts only on a change of state. A successful bind on a hidden module shows it and marks it
     * valid; a failed bind on a shown module hides it; results that match the current state do
     * nothing.
     */
    fun handleBindResult(bound: Boolean) {
        if (bound && !moduleShown) {
            module?.isValid = true
            showModule()
        } else if (!bound && moduleShown) {
            hideModule()
        }
    }

    open fun hideModule() {
        setHeight(0)
        moduleShown = false
        module?.isValid = false
        EventBus.getDefault().post(ModuleHiddenEvent())
    }

    fun inflateLayout(@LayoutRes layoutResId: Int) {
        setLayout(layoutInflater().inflate(layoutResId, this, false))
    }

    override fun onErrorResponse(error: Throwable) {
        hideModule()
    }

    /**
     * Hidden modules measure to exactly 0. Shown fixed-ratio modules measure exactly computedWidth
     * tall; wrap-content modules keep the parent's spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (moduleShown) {
            if (wrapContentHeight) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
            else {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(computedWidth, MeasureSpec.EXACTLY))
            }
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY))
        }
    }

    override fun onResponse(response: DataType) {
        cacheData = response
        // The timestamp is set only on a successful response, so an error does not postpone the
        // next reload.
        lastLoad = System.currentTimeMillis()
        handleBindResult(bindData(response))
    }

    open fun performAction(action: String?) {
        actionCallback(action)
        // After the callback runs, a tracking event tagged with the concrete module class and the
        // action is posted.
        EventBus.getDefault().post(ActionEvent(javaClass).apply {
            this.action = action
            this.trackingEventType = "HomeScreenModuleAction"
        })
    }

    fun setLayout(layout: View) {
        this.view = layout
        addView(this.view)
    }

    open fun showModule() {
        moduleShown = true

        if (wrapContentHeight) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            setHeight(computedWidth)
        }
    }

}
