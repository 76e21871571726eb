/*
 * Restyles the inherited banner indicators once, in init. The selected dot is green and the others
 * are divider grey. Both dot states use a 5 dp radius, and dots are spaced 8 dp apart. dpToPx
 * converts these sizes to pixels.
 */
package com.welrovel.android.homescreen.modules.banners

import android.content.Context

import com.welrovel.android.R
import com.cyrolor.framework.nnhomescreens.modules.banners.BannersModule

import app.ui.ContextDrawableHelper.color
import app.ui.ToastUtils.dpToPx

/**
 * Overridden banners module.
 */
class ICBannerModule(
    context: Context,
    dataBaseUrl: String,
    actionCallback: (String?) -> Unit
) : BannersModule(context, dataBaseUrl, actionCallback) {
    init {
        bannerIndicators.apply {
            selectedFillColor = context.color(R.color.iceland_green)
            fillColor = context.color(R.color.divider_grey)
            radius = 5.dpToPx()
            selectedRadius = 5.dpToPx()
            spacing = 8.dpToPx()
        }
    }
}
