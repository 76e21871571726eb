/*
 * Animates pager indicator dots when a page is selected. The dot at the current selected position
 * shrinks from the selected radius to the normal radius while the dot for the new page grows the
 * other way, both over 150. Scroll callbacks are ignored, and the new position is handed to an
 * IndicatorAnimatorListener.
 */
package app.ixlabex;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import androidx.viewpager.widget.ViewPager;

import com.cyrolor.framework.nnviews.imaging.NNCircleImageView;
import com.cyrolor.framework.nnviews.imaging.NNPagerIndicators;

import telemetry.CollectionUtils;

public final class CircleAnimatingPageListener implements ViewPager.OnPageChangeListener {
    public final NNPagerIndicators indicators;

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    public CircleAnimatingPageListener(NNPagerIndicators pagerIndicators) {
        this.indicators = pagerIndicators;
    }

    @Override
    public void onPageSelected(int i) {
        NNPagerIndicators pagerIndicators = this.indicators;
        // The raw pager index is mapped through getActualPosition, and the mapped value is both
        // the dot that grows and the position given to the listener.
        i = pagerIndicators.getActualPosition(i);
        if (!CollectionUtils.isEmpty(pagerIndicators.getIndicators())) {
            // This method never calls setSelectedPosition, so getSelectedPosition here still names
            // the previously selected dot.
            ObjectAnimator shrinkAnimator = ObjectAnimator.ofInt((NNCircleImageView) pagerIndicators.getIndicators().get(pagerIndicators.getSelectedPosition()), "radius", new int[]{pagerIndicators.getSelectedRadius(), pagerIndicators.getRadius()});
            ObjectAnimator growAnimator = ObjectAnimator.ofInt((NNCircleImageView) pagerIndicators.getIndicators().get(i), "radius", new int[]{pagerIndicators.getRadius(), pagerIndicators.getSelectedRadius()});
            AnimatorSet animatorSet = new AnimatorSet();
            // Using play().with() runs both animators together, so one dot shrinks while the other
            // grows.
            animatorSet.play(shrinkAnimator).with(growAnimator);
            animatorSet.setDuration(150);
            animatorSet.addListener(new IndicatorAnimatorListener(pagerIndicators, i));
            animatorSet.start();
        }
    }
}
