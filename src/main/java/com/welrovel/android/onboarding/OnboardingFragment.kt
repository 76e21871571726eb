/*
 * Runs a multi-screen onboarding tutorial whose screens are loaded by the presenter for the
 * tutorial named in the navigation arguments. setOnboardingScreens, the OnboardingView callback,
 * builds one ViewPager adapter per screen, installs the one at the requested screen index and
 * wires the buttons. Within a screen, each page can override the primary and secondary button
 * texts. goToNextPage swaps the pager to the next screen's adapter and calls tutorialComplete
 * after the last one. For the main onboarding tutorial, onPause stores the current screen and page
 * in preferences.
 */
package com.welrovel.android.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.welrovel.android.R
import com.welrovel.android.base.BaseFragment
import app.onboarding.OnboardingPagerAdapter
import com.welrovel.android.onboarding.model.OnboardingScreenList
import app.ui.binding.OnboardingBinding
import app.ui.gone
import app.ui.show
import app.ui.showIf
import ui.listeners.BackPressListener
import onboarding.ButtonClickListener
import onboarding.OnboardingFragmentArgs
import onboarding.OnboardingPresenter
import onboarding.OnboardingView
import telemetry.Preferences.getBoolean
import telemetry.Preferences.putBoolean
import telemetry.Preferences.putInt
import app.ui.pop

class OnboardingFragment : BaseFragment<OnboardingView, OnboardingPresenter>(), OnboardingView, BackPressListener {

    private lateinit var binding: OnboardingBinding
    /**
     * One adapter per screen, in data order. The current screen is the index of the pager's
     * adapter in this list. It stays uninitialized until setOnboardingScreens runs.
     */
    private lateinit var onboardingAdapters: ArrayList<OnboardingPagerAdapter>

    private val navArgs: OnboardingFragmentArgs by navArgs()
    /**
     * Read once on first access. A later putBoolean in this fragment does not change the value
     * seen here.
     */
    private val completedOnboarding : Boolean by lazy {
        getBoolean("completedOnboarding", false)
    }
    val presenter : OnboardingPresenter by lazy {
        OnboardingPresenter()
    }

    public override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OnboardingBinding.inflate(inflater, container, false)
        return binding.root
    }

    public override fun onDetach() {
        super.onDetach()
        presenter.onDetach()
    }

    override fun onPause() {
        super.onPause()
        // The isInitialized check covers a pause that happens before the screens have arrived.
        if (navArgs.tutorialType == "onboardingData.json" && ::onboardingAdapters.isInitialized) {
            putInt("CURRENT_SCREEN", getCurrentScreen())
            putInt("CURRENT_PAGE", getCurrentPage())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showToolbar = false
        // The loader stays up until setOnboardingScreens calls hideLoader.
        showLoader(true, true)
        presenter.getOnboardingDataScreens(navArgs.tutorialType)
    }

    fun getCurrentScreen(): Int {
        val adapter = binding.pager.adapter
        // Gives -1 when the pager's adapter is not in the list, for example while it is still
        // null.
        return onboardingAdapters.indexOf(adapter)
    }

    fun getCurrentPage(): Int = binding.pager.currentItem

    private fun showSecondaryButton(buttonText: String?) {
        binding.secondaryButton.apply {
            if (!buttonText.isNullOrEmpty()) {
                text = buttonText
                show()
            } else {
                gone()
            }
        }
    }

    fun goToNextPage() {
        val adapter = binding.pager.adapter
        if (adapter == onboardingAdapters.last()) {
            tutorialComplete(true)
        } else {
            // For example, with three screens and the pager on index 1, this moves to index 2;
            // from index 2, the branch above finishes the tutorial instead.
            val index = onboardingAdapters.indexOf(adapter)
            val nextAdapter = onboardingAdapters[index + 1]
            nextAdapter.notifyDataSetChanged()
            binding.pager.adapter = nextAdapter
            // Uses the screen-level text, not the first page's own primary text the way
            // setOnboardingScreens does.
            binding.primaryButton.text = (binding.pager.adapter as OnboardingPagerAdapter).screen.primaryButtonText
            // The secondary button follows the new screen's first page.
            showSecondaryButton(nextAdapter.screen.pages.firstOrNull()?.secondaryButtonText)
            updateIndicatorVisibility()
        }
    }

    fun updateIndicatorVisibility() {
        binding.indicator.showIf { (binding.pager.adapter?.count ?: 0) > 1 } // show the indicator only when the current screen has more than one page
    }

    override fun setOnboardingScreens(onboardingData: OnboardingScreenList, screenIndex: Int, pageIndex: Int) {
        // Adapters are built even for empty data, so onPause and getCurrentScreen find the list
        // initialized.
        onboardingAdapters = ArrayList(onboardingData.map { OnboardingPagerAdapter(childFragmentManager, it) })

        // With no screens, the tutorial ends at once and reuses the stored completion flag rather
        // than true.
        if (onboardingData.size < 1) {
            tutorialComplete(completedOnboarding)
        } else {
            binding.pager.apply {
                adapter = onboardingAdapters[screenIndex]
                // Keeps every page of this screen alive; for example, 4 pages give a limit of 3.
                offscreenPageLimit = onboardingAdapters[screenIndex].count - 1
                binding.indicator.setViewPager(this)
                // Page 0 is already the pager's default item, so only a positive resumed index
                // moves it; negative values are ignored.
                if (pageIndex > DEFAULT_INDEX) {
                    currentItem = pageIndex
                }
            }

            binding.skipButton.run {
                // getCurrentScreen equals screenIndex here because that adapter was just
                // installed.
                text = onboardingData[getCurrentScreen()].skipButtonText
                setOnClickListener(ButtonClickListener(this@OnboardingFragment, 0))
            }

            binding.primaryButton.run {
                text = onboardingData[getCurrentScreen()].run {
                    // A non-empty page text wins over the screen's text.
                    val currentPagePrimaryButton = pages[getCurrentPage()].primaryButtonText
                    if (!currentPagePrimaryButton.isNullOrEmpty()) {
                        currentPagePrimaryButton
                    } else {
                        primaryButtonText
                    }
                }
                setOnClickListener(ButtonClickListener(this@OnboardingFragment, 1))
            }

            binding.secondaryButton.setOnClickListener(ButtonClickListener(this@OnboardingFragment, 2))
            // The starting page (page 0, or the page resumed) gets no page-selected callback either.
            showSecondaryButton(onboardingData[getCurrentScreen()].pages.getOrNull(getCurrentPage())?.secondaryButtonText)

            binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // The page is read from the pager's currentItem rather than position. Because
                    // the listener stays registered across adapter swaps in goToNextPage,
                    // getCurrentScreen also tracks the new screen.
                    val currentPage = onboardingData[getCurrentScreen()].pages[getCurrentPage()]
                    currentPage.run {
                        if (primaryButtonText.isNotEmpty()) {
                            binding.primaryButton.text = primaryButtonText
                        } else {
                            binding.primaryButton.text = onboardingData[getCurrentScreen()].primaryButtonText
                        }
                        showSecondaryButton(secondaryButtonText)
                    }
                }
            })
            updateIndicatorVisibility()
        }
        hideLoader()
    }

    override fun tutorialComplete(onboardingFinished: Boolean) {
        when (navArgs.tutorialType) {
            "onboardingData.json" -> {
                // Stores whichever flag the caller passed: true from goToNextPage, or the
                // previously stored value when the data was empty.
                putBoolean("completedOnboarding", onboardingFinished)
                // Nothing is popped or performed while activityInterface is null.
                activityInterface?.let {
                    findNavController()
                            .pop(R.id.onboarding)
                    it.run {
                        performAction("GOTO_LOGIN")
                        hideLoader()
                    }
                }
            }
            "fendeMexTutorial.json" -> {
                if (activityInterface != null) {
                    // return to the scanner or the landing screen if one is on the back stack, otherwise just leave the tutorial
                    val controller = findNavController()
                    if (!controller.popBackStack(R.id.scan_and_go_scanner, false) && !controller.popBackStack(R.id.scan_and_go_landing, false)) {
                        controller.pop(R.id.onboarding)
                    }
                }
            }
            "fendeMexBenefits.json" -> {
                // Replaces the tutorial with the check-in destination, with no activityInterface
                // check.
                findNavController()
                        .run {
                            pop(R.id.onboarding)
                            navigate(R.id.scan_and_go_check_in)
                        }
            }
        }
    }

    /**
     * Reports every back press as handled.
     */
    override fun onBackPressed(): Boolean = true

    companion object Constants {
        private const val DEFAULT_INDEX = 0
    }
}
