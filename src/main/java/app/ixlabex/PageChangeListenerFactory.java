/*
 * Picks the page change listener for pager indicators: mode 1 gets the animated circle listener,
 * and any other value gets the plain one.
 */
package app.ixlabex;

import androidx.viewpager.widget.ViewPager;

import com.cyrolor.framework.nnviews.imaging.NNPagerIndicators;

public final class PageChangeListenerFactory {
    public static ViewPager.OnPageChangeListener getAnimatedOnPageChangeListener(NNPagerIndicators pagerIndicators, int i) {
        if (1 == i) {
            return new CircleAnimatingPageListener(pagerIndicators);
        }
        return new PagerIndicatorPageListener(pagerIndicators);
    }
}
