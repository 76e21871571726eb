/*
 * Scanner view that replaces the default framing rect with a centered strip inset by 40 dp on each
 * side, whose height is half its width.
 */
package com.welrovel.android.fendemex.scanning.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet

import app.ui.ToastUtils.dpToPx

import com.journeyapps.barcodescanner.BarcodeView

/**
 * To specifically change the positioning of the framing rect for scanning we have to override the BarcodeView here
 */
class FendeMexBarcodeView(
    context: Context?,
    attrs: AttributeSet?
): BarcodeView(context, attrs) {

    override fun calculateFramingRect(container: Rect, surface: Rect): Rect {
        val defaultLeft = 40;
        val scanRectLeft = container.left + defaultLeft.dpToPx()
        val scanRectRight = container.right - defaultLeft.dpToPx()
        // A quarter of the inset width; for example, width 1080 with a 120 px inset gives
        // (1080-240)/4 = 210, so the rect spans 750 to 1170 on a 1920 height.
        val halfScanHeight = (container.width() - defaultLeft.dpToPx() * 2) / 2 / 2
        val scanRectTop = (container.height()) / 2 - halfScanHeight
        val scanRectBottom = (container.height()) / 2 + halfScanHeight
        return Rect(scanRectLeft, scanRectTop, scanRectRight, scanRectBottom)
    }

}
