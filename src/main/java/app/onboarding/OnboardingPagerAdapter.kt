/*
 * Pages through one OnboardingScreen, building a new OnboardingScreenFragment for each page
 * position. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed.
 */
package app.onboarding

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.welrovel.android.onboarding.OnboardingScreenFragment
import com.welrovel.android.onboarding.model.OnboardingScreen

@SuppressLint("WrongConstant")
class OnboardingPagerAdapter(
    fragmentManager: FragmentManager,
    val screen: OnboardingScreen
) : FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int =
        screen.pages.size

    /**
     * position runs from 0 until getCount(), so it always indexes screen.pages.
     */
    override fun getItem(position: Int): Fragment =
        OnboardingScreenFragment.create(screen.pages[position])

    /**
     * Fragments of any other type report POSITION_NONE, so the pager drops them on
     * notifyDataSetChanged.
     */
    override fun getItemPosition(item: Any): Int =
        if (item is OnboardingScreenFragment) {
            super.getItemPosition(item)
        } else {
            POSITION_NONE
        }
}
