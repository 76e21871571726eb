/*
 * Orders banner images by ascending priority value; bindData uses it to sort inline images.
 */
package com.cyrolor.framework.nnhomescreens.modules.banners

import com.cyrolor.framework.nnhomescreens.banners.model.Banner

class ImagePriorityComparator : Comparator<Banner.Image> {
    override fun compare(image1: Banner.Image, image2: Banner.Image): Int = compareValues(image1.priority, image2.priority)
}
