/*
 * Keeps pager indicators in step with a ViewPager without animation, updating the selected dot on
 * each page selection and ignoring scroll events.
 */
package app.ixlabex;

import androidx.viewpager.widget.ViewPager;

import com.cyrolor.framework.nnviews.imaging.NNPagerIndicators;

public final class PagerIndicatorPageListener implements ViewPager.OnPageChangeListener {
    public final NNPagerIndicators indicators;

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    public PagerIndicatorPageListener(NNPagerIndicators pagerIndicators) {
        this.indicators = pagerIndicators;
    }

    @Override
    public void onPageSelected(int i) {
        NNPagerIndicators pagerIndicators = this.indicators;
        // The pager index goes through getActualPosition first, so the indicators receive their
        // own position rather than the raw pager index.
        pagerIndicators.setSelectedPosition(pagerIndicators.getActualPosition(i));
    }
}
