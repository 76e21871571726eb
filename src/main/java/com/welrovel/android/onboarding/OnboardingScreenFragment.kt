/*
 * Renders one onboarding page from a Page held in the fragment's arguments. The image is sized by
 * a setting keyed on its image name. The header and primary labels are hidden when they are empty.
 * The secondary label becomes a clickable link when the page has link text. Use create, which sets
 * the page on a new instance.
 */
package com.welrovel.android.onboarding

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import bundling.SettingsStrings.NNSettingsInt
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import com.welrovel.android.onboarding.model.Page
import app.ui.binding.OnboardingScreenBinding
import app.ui.ContextDrawableHelper.dimen
import app.ui.ToastUtils.dpToPx
import app.ui.goneIf
import app.ui.setHeight
import ui.listeners.BasePresenter
import ui.listeners.BaseView
import ui.listeners.OfflineView
import app.ixlabex.loadIxlaBex
import onboarding.TutorialActionCallback
import app.ui.FragmentArgumentDelegate
import app.ui.LinkClickableSpan
import app.ui.SpanTemplate

class OnboardingScreenFragment : BaseFragment<OfflineView, BasePresenter<BaseView>>() {
    /**
     * Read and written through FragmentArgumentDelegate, so onViewCreated relies on create having
     * set it.
     */
    internal var page: Page by FragmentArgumentDelegate<Page>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_screen, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = OnboardingScreenBinding.bind(view)

        binding.image.apply {
            // The height in dp comes from the setting named "OnboardingImageHeight" plus the image
            // name; for example, image "welcome" reads "OnboardingImageHeightwelcome". It is then
            // converted to pixels.
            setHeight(NNSettingsInt("OnboardingImageHeight" + page.imageName).dpToPx())
            loadIxlaBex(page.imageName)
        }

        binding.headerText.run {
            text = page.headerLabelText
            // Hidden for both null and empty text.
            goneIf { page.headerLabelText.isNullOrEmpty() }
        }

        binding.primaryLabel.run {
            text = page.primaryLabelText
            goneIf { page.primaryLabelText.isNullOrEmpty() }
        }

        binding.secondaryLabel.apply {
            // Link text restyles both labels. It also gives this label wrap-content size with the
            // wide margin on the left, top and right and none at the bottom.
            if (page.linkText.isNotEmpty()) {
                binding.primaryLabel.setTextAppearance(R.style.OnboardingPermissionsHeader)
                binding.secondaryLabel.setTextAppearance(R.style.nicTitle500)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    binding.root.context.run {
                        val margin = dimen(R.dimen.onboarding_wide_margin)
                        setMargins(margin, margin, margin, 0)
                    }
                }
                // Without this movement method, the clickable span below would not receive taps.
                movementMethod = LinkMovementMethod.getInstance()
                // The span's callback is a TutorialActionCallback bound to this fragment.
                text = SpanTemplate.from(page.secondaryLabelText).with(page.linkText, page.linkText).span(LinkClickableSpan(TutorialActionCallback(this@OnboardingScreenFragment))).make()
            } else {
                // Without link text, the label keeps its layout styles and shows plain text.
                text = page.secondaryLabelText
            }
        }
        showToolbar = false
    }

    companion object Factory {
        fun create(page: Page) = OnboardingScreenFragment().apply { this.page = page }
    }
}
