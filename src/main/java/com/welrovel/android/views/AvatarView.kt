/*
 * Shows the stored avatar image cropped to a circle, or a default icon when none is stored, in one
 * of two styles read from XML. PROFILE shows an edit button and the profile icon, while TOOLBAR
 * alone allows the new indicator. init only reads the style, so nothing is drawn until refresh is
 * called.
 */
package com.welrovel.android.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import avatar.AvatarStorage
import app.ui.binding.ViewAvatarBinding
import com.welrovel.android.R
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import app.ui.layoutInflater
import app.ui.showIf
import app.ui.BooleanUtils.then
import views.CircleCropTransformation

class AvatarView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val bindingLazy = lazy { ViewAvatarBinding.inflate(layoutInflater(), this) }
    private val binding by bindingLazy


    var style = Style.PROFILE

    init {
        clipChildren = false
        clipToPadding = false
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.AvatarView)
            // The attribute's integer is used as the enum ordinal, so the enum order must match
            // it; a missing value gives 0, which is PROFILE.
            style = Style.values()[ta.getInt(0, 0)]
            // Recycling returns the TypedArray once the style is read.
            ta.recycle()
        }
    }

    fun refresh() {
        binding.run {
            editButton.showIf { style == Style.PROFILE }

            AvatarStorage.avatar?.let {
                Picasso.with(context)
                        .load(it)
                        .transform(CircleCropTransformation())
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .noPlaceholder()
                        .noFade()
                        .into(avatarImage)
            } ?: avatarImage.setImageResource(
                    (style == Style.PROFILE).then { R.drawable.icn_profile_logged }
                            ?: R.drawable.icn_account
            )
        }
    }

    fun showNewIndicator(show: Boolean) {
        // In PROFILE style the call does nothing and the indicator keeps its current visibility.
        if (this.style == Style.TOOLBAR)
            this.binding.indicator.showIf { show }
    }

    enum class Style {
        PROFILE, TOOLBAR
    }
}
