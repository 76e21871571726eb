/*
 * A hotspot module that reads its definition JSON and images from files stored under the app's
 * files directory, in a folder named by definitionKey, instead of fetching them over the network.
 * retrieveData parses the file and passes the result to onResponse. On any exception it logs the
 * error to Telemetry and calls onErrorResponse, which hides the module.
 */
package com.cyrolor.framework.nnhomescreens.modules

import android.annotation.SuppressLint
import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyrolor.framework.nnhomescreens.model.HomescreenModule
import com.cyrolor.framework.nnhomescreens.model.HotspotData
import com.squareup.picasso.Picasso
import contentfilter.ContentFilter
import app.core.BaseApplication
import app.ui.setWidth
import app.ui.show
import java.io.File
import app.net.JsonUtils.objectOrThrow
import telemetry.Telemetry

@SuppressLint("ViewConstructor")
open class DefaultModule(context: Context,
              dataBaseUrl: String = "", actionCallback: (action: String?) -> Unit, private val definitionKey: String) : HotspotModule(context, dataBaseUrl, actionCallback) {

    /**
     * Unlike the base version, this always rereads the file and skips forceUpdate, cached data and
     * reload timing.
     */
    override fun bindModule(module: HomescreenModule) {
        this.module = module

        if (module.aspectRatio <= 0) {
            wrapContentHeight = true
        }

        view.setWidth((0))
        (view.layoutParams as LayoutParams).weight = module.width.toFloat()

        retrieveData()
    }

    override fun retrieveData() {
        try {
            // For example, definitionKey "abc" reads
            // json_cache/defaultHotspot/abc/definitionFile.json.
            val file = File(BaseApplication.context.filesDir, "json_cache/defaultHotspot/{DEFINITION_KEY}/definitionFile.json".replace("{DEFINITION_KEY}", definitionKey))
            onResponse(objectOrThrow(file, HotspotData::class.java))
        } catch (e: Exception) {
            Telemetry.logException(e)
            onErrorResponse(e)
        }
    }

    /**
     * Only the first image that passes the content filter is used; binding fails only when none
     * pass.
     */
    override fun bindData(moduleData: HotspotData) : Boolean {
        val filteredContent = ContentFilter.getInstance().filterContent(moduleData.images)

        if (filteredContent.isEmpty()) {
            return false
        }

        val imageSettings = filteredContent.first()
        val buttons = moduleData.actions

        // The image file is images/<imageId>.webp in the same definition folder.
        val imageUrl = File(BaseApplication.context.filesDir, "json_cache/defaultHotspot/{DEFINITION_KEY}/images/".replace("{DEFINITION_KEY}", definitionKey) + imageSettings.imageId + ".webp")

        // A missing image file skips loading, but the buttons are still built and the bind still
        // counts as successful.
        if (imageUrl.exists()) {
            Picasso.with(context).load(imageUrl).into(imageView)
            show()
        }

        // Actions are added in reverse, so the first action's button ends up as the last child.
        createRemoteButtons(buttons.reversed(), view as ConstraintLayout)
        return true
    }

}
