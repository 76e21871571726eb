package app.styleable;

import com.welrovel.android.R;

/**
 * The attribute sets the framework's image views read from their layout attributes, by index.
 * The indices follow the attribute lists in res/values/H3.xml.
 */
public final class Styleable {

    /** [0] imagePlaceholder. */
    public static final int[] NNImageView = R.styleable.NNImageView;

    /**
     * [0] circleImageAlpha, [1] circleImageFillColor, [2] circleImageRadius, [3] circleImageStrokeColor,
     * [4] circleImageStrokeWidth.
     */
    public static final int[] NNCircleImageView = R.styleable.NNCircleImageView;

    /**
     * [0] indicatorAlpha, [1] indicatorFillColor, [2] indicatorHasShadow, [3] indicatorRadius,
     * [4] indicatorSelectedAlpha, [5] indicatorSelectedAnimation, [6] indicatorSelectedFillColor,
     * [7] indicatorSelectedRadiusIncrease, [8] indicatorSelectedStrokeColor, [9] indicatorSpacing,
     * [10] indicatorStrokeColor, [11] indicatorStrokeWidth.
     */
    public static final int[] NNPagerIndicators = R.styleable.NNPagerIndicators;

    private Styleable() {
    }
}
