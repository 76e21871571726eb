/*
 * Maps pager positions and item counts for the indicator dots, reading them from the pager's
 * adapter when it is a BannerPagerAdapter.
 */
package com.cyrolor.framework.nnhomescreens.modularhomescreens.views.banner

import android.content.Context
import android.util.AttributeSet

import com.cyrolor.framework.nnviews.imaging.NNPagerIndicators

import framework.homescreens.views.banner.adapter.BannerPagerAdapter
import util.extensions.orZero

class BannerInfinitePagerIndicators(
    context: Context?, attrs: AttributeSet?
) : NNPagerIndicators(context, attrs) {

    override fun getActualPosition(position: Int): Int =
        with(viewPager?.adapter as? BannerPagerAdapter) {
            this?.let {
                // With more than one item the position wraps by image count, so position 7 over 3
                // images gives 1; a missing or other adapter yields 0.
                if (it.itemCount > 1) position % it.images.size else position
            }
        }.orZero()

    override fun getAdapterCount(): Int =
        (viewPager?.adapter as? BannerPagerAdapter)?.itemCount.orZero()
}
