package app.ixlabex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cyrolor.framework.nnviews.imaging.NNPagerIndicators;

/**
 * Ends a dot-resize animation by making the grown dot the selected position, so the indicator's
 * styles and stored position follow the animation.
 */
public final class IndicatorAnimatorListener extends AnimatorListenerAdapter {
    public final NNPagerIndicators indicators;
    public final int position;

    public IndicatorAnimatorListener(NNPagerIndicators indicators, int position) {
        this.indicators = indicators;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        indicators.setSelectedPosition(position);
    }
}
