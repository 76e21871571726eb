package com.welrovel.android.fendemex.checkin.view

import android.content.Context
import android.util.AttributeSet
import androidx.camera.view.PreviewView

/**
 * The camera viewfinder of the scan and go scanner: the preview the camera draws into, shown while
 * scanning is on.
 */
class ICViewfinderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PreviewView(context, attrs, defStyleAttr)
