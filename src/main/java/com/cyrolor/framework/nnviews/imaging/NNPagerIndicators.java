package com.cyrolor.framework.nnviews.imaging;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.ixlabex.PageChangeListenerFactory;

import app.styleable.Styleable;

import com.welrovel.android.R;

import java.util.ArrayList;
import java.util.List;

import telemetry.ColourParser;

/**
 * Container class that draws page indicator circle ({@link NNCircleImageView}) views in a linear layout.
 */
public class NNPagerIndicators extends LinearLayout {

    public int fillColor;
    public int strokeWidth;
    public int strokeColor;
    public int radius;
    public int spacing;
    public int selectedRadius;
    public int selectedFillColor;
    public int selectedStrokeColor;
    public int selectedPosition = 0;
    public boolean shadowEnabled = false;
    public int animationType;
    public float alpha;
    public float selectedAlpha;
    public int radiusIncreasePercentage;
    public ArrayList<NNCircleImageView> indicators;
    public ViewPager viewPager;
    private ViewPager.OnPageChangeListener pagerListener;
    /**
     * -1 means no count was given; getAdapterCount then falls back to 0 unless a pager is set.
     */
    public int totalCount = -1;

    /**
     * Reads the indicator attributes and computes the selected radius.
     */
    public NNPagerIndicators(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set default orientation to horizontal
        setOrientation(HORIZONTAL);

        // In edit mode no attributes are read, so every size and colour stays 0 and only the
        // preview layout is shown.
        if (!isInEditMode()) {
            // With null attrs every field stays at its Java default (0, false), including radius
            // and spacing.
            if (attrs != null) {
                TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.NNPagerIndicators);

                // set the spacing between indicators
                spacing = a.getDimensionPixelSize(9,
                    ColourParser.convertDpToPixel(2));

                // initialise radius of indicators
                radius = a.getDimensionPixelSize(3,
                    ColourParser.convertDpToPixel(5));


                // set indicator fill color
                fillColor = a.getColor(1, Color.WHITE);


                // set indicator stroke color
                strokeColor = a.getColor(10,
                        Color.BLACK);

                // set indicator stroke width size
                strokeWidth = a.getDimensionPixelSize(11,
                    ColourParser.convertDpToPixel(1));

                shadowEnabled = a.getBoolean(2, false);

                alpha = a.getFloat(0, 255f);

                selectedFillColor = a.getColor(6,
                        Color.RED);

                // When not styled, the selected stroke colour and the selected alpha follow the
                // normal values.
                selectedStrokeColor = a
                        .getColor(8, strokeColor);

                selectedAlpha = a.getFloat(4, alpha);

                // Selected radius = radius + radius × pct / 100, truncated, e.g. 10px at 50% gives
                // 15, and 5px at 30% gives 6.
                radiusIncreasePercentage = a.getInteger(
                    7, 0);

                a.recycle();
            }
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.item_page_indicators_preview,
                    this, true);
        }

        // initialise selected radius
        selectedRadius = (radiusIncreasePercentage * radius) / 100 + radius;
    }

    public final void applyNormalStyle(NNCircleImageView indicator) {
        // The radius is reset only for animation type 0; with type 1 the selected radius set by
        // applySelectedStyle is not undone here.
        if (animationType == 0) {
            indicator.setRadius(radius);
        }

        indicator.setFillColor(fillColor);
        indicator.setStrokeColor(strokeColor);
        indicator.setStrokeWidth(strokeWidth);
        indicator.setAlpha(alpha);
        if (shadowEnabled) {
            indicator.enableShadow();
        }
    }

    public final void applySelectedStyle(NNCircleImageView indicator) {
        // Any other animation type, including -1 from setPageChangeListener, leaves the radius
        // unchanged.
        if (animationType == 0 ||
                animationType == 1) {
            indicator.setRadius(selectedRadius);
        }

        indicator.setFillColor(selectedFillColor);
        indicator.setStrokeColor(selectedStrokeColor);
        indicator.setStrokeWidth(strokeWidth);
        indicator.setAlpha(selectedAlpha);
        if (shadowEnabled) {
            indicator.enableShadow();
        }
    }

    /**
     * Needs at least one page and existing layout params on this view; both callers only reach
     * here with two or more pages.
     */
    public final void rebuildIndicators() {
        // remove all other indicators
        removeAllViews();

        // initialise indicator arrays
        indicators = new ArrayList<>();

        int count = getAdapterCount();
        for (int i = 0; i < count; i++) {

            // Every dot starts at the normal radius; the selected one grows only through
            // applySelectedStyle.
            NNCircleImageView dot = new NNCircleImageView(getContext(), this.radius);

            if (i == selectedPosition) {
                applySelectedStyle(dot);
            } else {
                applyNormalStyle(dot);
            }

            indicators.add(dot);

            // addView converts the dot's plain ViewGroup.LayoutParams into
            // LinearLayout.LayoutParams, which the casts below rely on.
            addView(dot);

            LayoutParams layoutParams = (LayoutParams) dot.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            dot.setLayoutParams(layoutParams);

            // The last dot gets no trailing margin.
            if (i != getAdapterCount() - 1) {
                MarginLayoutParams params = (MarginLayoutParams) dot.getLayoutParams();
                params.setMargins(0, 0, spacing, 0);
                dot.setLayoutParams(params);
            }
        }

        // This counts a spacing after the last dot too, e.g. 3 dots 12px wide with 4px spacing
        // give 48, while the dots span 44. The width is taken from the first dot only.
        int totalWidth =
                getAdapterCount() * (indicators.get(0).getLayoutParams().width + spacing);

        // selectedRadius is added so a grown selected dot still fits vertically.
        int totalHeight =
                (indicators.get(0).getLayoutParams().height) + selectedRadius;

        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = totalWidth;

        params.height = totalHeight;

        setGravity(Gravity.CENTER);

        setLayoutParams(params);
    }

    public int getAdapterCount() {

        // A pager's adapter takes precedence over a count from initWithTotalCount.
        if (viewPager != null && viewPager.getAdapter() != null) {
            return viewPager.getAdapter().getCount();
        } else if (totalCount != -1) {
            return totalCount;
        } else {
            return 0;
        }
    }

    public List<NNCircleImageView> getIndicators() {
        return indicators;
    }

    /**
     * Returns the current Radius.
     * @return the int radius
     */
    public int getRadius() {
        return radius;
    }

    /**
     * Returns the current Selected position.
     * @return the int selected position
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns the current Selected radius.
     * @return the int selected radius
     */
    public int getSelectedRadius() {
        return selectedRadius;
    }


    public void initWithTotalCount(int totalCount) {
        // Zero or one page only clears the views; totalCount, viewPager and the indicators list
        // keep their previous values.
        if (totalCount <= 1) {
            removeAllViews();
        } else {
            this.totalCount = totalCount;

            // The pager is dropped so getAdapterCount uses totalCount.
            viewPager = null;

            rebuildIndicators();
        }
    }

    /**
     * Sets the value of the alpha attribute of the pager indicators.
     * @param alpha Value between 0 (fully transparent) and 255 (fully opaque)
     */
    public void setAlpha(int alpha) {
        // Like the other plain setters here, this only stores the value; existing dots change only
        // when a style is next applied or the dots are rebuilt.
        this.alpha = alpha;
    }

    /**
     * Change the fill color of the {@link NNPagerIndicators} indicators.
     * @param fillColor int value of color
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Set the behaviour in which the pager indicators should change once a new page is selected.
     * @param animationType animation type used to animate the page change.
     */
    public void setPageChangeAnimation(int animationType) {
        this.animationType = animationType;

        if (viewPager != null) {
            // This clears every listener on the pager, including ones added elsewhere.
            viewPager.clearOnPageChangeListeners();
            pagerListener = PageChangeListenerFactory.getAnimatedOnPageChangeListener(this,
                    animationType);
            viewPager
                .addOnPageChangeListener(pagerListener);
        }
    }

    /**
     * Allows you to preprogram some actions for when the ViewPager page changes.
     * @param listener ViewPager.OnPageChangeListener
     */
    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // -1 matches neither animation type, so the style methods stop changing radii.
        this.animationType = -1;

        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * Changes the radius of the dots.
     * @param radius in pixels
     */
    public void setRadius(int radius) {
        // selectedRadius is not recomputed; call setRadiusIncreasePercentage afterwards to refresh
        // it.
        this.radius = radius;
    }

    /**
     * Sets the percentage by which the unselected radius is increased to get the radius of selected indicator.
     * @param percentage 0 to 100
     */
    public void setRadiusIncreasePercentage(int percentage) {
        radiusIncreasePercentage = percentage;

        // initialise selected radius
        selectedRadius = (radiusIncreasePercentage * radius) / 100 + radius;
    }

    /**
     * Sets the value of the alpha attribute of the selected pager indicator.
     * @param alpha Value between 0 (fully transparent) and 255 (fully opaque)
     */
    public void setSelectedAlpha(int alpha) {
        this.selectedAlpha = alpha;
    }

    /**
     * Change the fill color of the selected indicator.
     * @param fillColor int value of color
     */
    public void setSelectedFillColor(int fillColor) {
        this.selectedFillColor = fillColor;
    }

    /**
     * Change the currently selected position.
     * @param position int value of position
     */
    public void setSelectedPosition(int position) {
        // getActualPosition returns the position unchanged here; subclasses can map it.
        int selectedPosition = getActualPosition(position);

        List<NNCircleImageView> dots = getIndicators();
        if (dots != null) {
            // The old dot is restyled before the new one, so reselecting the same position ends up
            // selected. Out-of-range positions skip styling but are still stored.
            if (dots.size() > this.selectedPosition) {
                applyNormalStyle(dots.get(this.selectedPosition));
            }

            if (dots.size() > selectedPosition) {
                applySelectedStyle(dots.get(selectedPosition));
            }
        }

        this.selectedPosition = selectedPosition;
    }

    /**
     * Change the selected radius of the selected indicator.
     * @param selectedRadius int value of radius
     */
    public void setSelectedRadius(int selectedRadius) {
        // This overrides the computed value until setRadiusIncreasePercentage is called again.
        this.selectedRadius = selectedRadius;
    }

    /**
     * Change the selected stroke color of the selected indicator.
     * @param selectedStrokeColor int value of color
     */
    public void setSelectedStrokeColor(int selectedStrokeColor) {
        this.selectedStrokeColor = selectedStrokeColor;
    }

    /**
     * Enables/Disables the shadow of indicators.
     * @param shadowEnabled boolean value of enabled state
     */
    public void setShadow(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
    }

    /**
     * Changes the spacing between the dots.
     * @param spacing in pixels
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Change the stroke color of the indicator.
     * @param strokeColor int value of color
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * Change the stroke width of the indicator.
     * @param strokeWidth int value of width
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /**
     * Associates a ViewPager with the pager indicators.
     * @param newPager ViewPager with a valid adapter must be provided here
     */
    public void setViewPager(ViewPager newPager) {
        // Fewer than two pages only removes the views; the previous pager and count stay as they
        // were.
        if (newPager == null || newPager.getAdapter() == null || newPager.getAdapter().getCount() < 2) {
            removeAllViews();
        } else {
            if (viewPager != null && pagerListener != null) {
                viewPager.removeOnPageChangeListener(pagerListener);
            }
            viewPager = newPager;
            // Resetting the count makes the pager's adapter the only source of the page count.
            totalCount = -1;
            // The listener added by this view to the previous pager is removed before a new one
            // is registered.
            pagerListener = PageChangeListenerFactory.getAnimatedOnPageChangeListener(this, animationType);
            viewPager
                .addOnPageChangeListener(pagerListener);

            rebuildIndicators();
        }
    }


    public int getActualPosition(final int position) {
        return position;
    }
}
