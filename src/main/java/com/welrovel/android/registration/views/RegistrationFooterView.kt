/*
 * Footer for a registration form that inflates its layout into itself and fills the width. Calling
 * init sets the call-to-action text and click callback and shows the page indicator.
 */
package com.welrovel.android.registration.views

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.RegistrationFormFooterBinding
import app.ui.layoutInflater

class RegistrationFooterView(context: Context) : ConstraintLayout(context) {

    private val binding = RegistrationFormFooterBinding.inflate(layoutInflater(), this)

    init {
        // The weight of 1.0f only takes effect when the parent is a LinearLayout.
        layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1.0f
        )
    }

    /**
     * Must be called after construction, because the button has no text or listener until then;
     * ctaCallback runs on each click.
     */
    fun init(cta: String, totalCount: Int, selectedPosition: Int, ctaCallback: () -> Unit) {
        binding.cta.text = cta
        binding.cta.setOnClickListener { ctaCallback() }
        binding.indicators.apply {
            initWithTotalCount(totalCount)
            setSelectedPosition(selectedPosition)
        }
    }
}
