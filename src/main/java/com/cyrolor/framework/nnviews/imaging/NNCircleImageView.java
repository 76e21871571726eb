package com.cyrolor.framework.nnviews.imaging;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.styleable.Styleable;

import com.welrovel.android.R;

import java.util.regex.Pattern;

import telemetry.ColourParser;

/**
 * This class is for a round {@link ImageView}.
 */
public class NNCircleImageView extends NNImageView {


    public int radius;
    public int strokeWidth;
    public Paint fillPaint;
    public Paint strokePaint;

    /**
     * This constructor is used when adding a {@link NNCircleImageView} to the pagerIndicators.
     * @param context context
     * @param radius radius of circle
     */
    public NNCircleImageView(Context context, int radius) {
        // Built in code with no AttributeSet, so styled values come only from the theme or the
        // defaults below.
        super(context);
        this.radius = radius;

        // ensure this matches the view size for correct drawing
        setRadius(radius);

        if (!isInEditMode()) {
            TypedArray a = this.getContext().obtainStyledAttributes(null, Styleable.NNCircleImageView);

            int fillColor = a.getColor(1, Color.GREEN);

            int strokeColor = a.getColor(
                    3, Color.BLACK);

            strokeWidth = a.getDimensionPixelOffset(4,
                    ColourParser.convertDpToPixel(1)); // assuming 1 dp size

            // A radius of 0 falls back to the styled value, or 12dp if none is set.
            if (this.radius == 0) {
                this.radius = a.getDimensionPixelOffset(2,
                        ColourParser.convertDpToPixel(12)); // 12dp radius
                setRadius(this.radius);
            }

            a.recycle();

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(fillColor);

            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
        } else {
            // In edit mode the paints stay null, so onDraw draws no circle; the inflated preview
            // layout is not attached.
            setBackgroundColor(Color.RED);
            LayoutInflater.from(getContext()).inflate(R.layout.item_circle_image, null, false);

        }

        // E.g. radius 10 and stroke 2 give 22 here, but setRadius later sizes to 2r + 2 × stroke =
        // 24. setRadius returns early until layout params exist, so this size stands until then.
        int size = this.radius * 2 + strokeWidth; // 2 * radius + strokes

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(size, size);
        setLayoutParams(params);


    }

    /**
     * Parses a hex color string, adding a leading '#' if missing.
     * @return the parsed color, or -1 if the string is empty or not a valid hex color
     */
    public static int parseHexColor(final String string) {
        // Only 3- or 6-digit forms match; an 8-digit colour with alpha is rejected.
        final String pattern = "^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$";
        if (TextUtils.isEmpty(string)) {
            // Color.WHITE is -1, which is the "invalid" value. A real "#FFFFFF" returns the same
            // value, so callers cannot tell the two apart.
            return Color.WHITE;
        }
        final String hexColor = string.startsWith("#") ? string : "#" + string;
        if (Pattern.matches(pattern, hexColor)) {
            return Color.parseColor(hexColor);
        }

        return Color.WHITE;
    }

    /**
     * Whether color, parsed from hexColor, is a real colour: parseHexColor gives white for a bad
     * string, so white counts only when the string itself is white.
     */
    private static boolean isParsedColor(int color, String hexColor) {
        return color != Color.WHITE
                || (!TextUtils.isEmpty(hexColor) && Pattern.matches("^#?[Ff]{6}$", hexColor));
    }

    /**
     * Enables shadow under indicator.
     */
    public void enableShadow() {

        // The software layer is set so the shadow layer on the drawn circle is rendered.
        setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);

        // Adjust to suitable shadow size if required
        int shadowSize = radius / 4;
        fillPaint.setShadowLayer(shadowSize, 0, 0, Color.BLACK);

        invalidate();
    }

    /**
     * Returns this view.
     */
    public NNCircleImageView getView() {
        return this;
    }

    /**
     * Returns the currently set radius dimension.
     * @return the int radius
     */
    public int getRadius() {
        return radius;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDraw(Canvas canvas) {
        // very important to keep image if has any
        super.onDraw(canvas);

        // The paints are null only in edit mode; both are created together, so checking one covers
        // both.
        if (fillPaint != null) {
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, fillPaint);
            // The stroke is centred on the radius, so half its width lies outside the fill.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, strokePaint);
        }
    }

    /**
     * Reset indicator color back to defaults.
     */
    public void reset() {
        // Reset makes the fill transparent, not the styled fill colour.
        fillPaint.setColor(Color.TRANSPARENT);
        strokePaint.setColor(Color.BLACK);
        setImageResource(0);
        invalidate();
    }

    /**
     * Change the fill color of the indicator.
     * @param fillColor int value of color
     */
    public void setFillColor(int fillColor) {
        if (fillPaint != null) {
            fillPaint.setColor(fillColor);
        }
    }

    /**
     * Set indicator color from a Hex color String.
     * @param hexColor A string representing a hex color code
     */
    public void setFillColorHexValue(String hexColor) {
        int color = parseHexColor(hexColor);

        // Only a bad string resets both fill and stroke.
        if (isParsedColor(color, hexColor)) {
            fillPaint.setColor(color);
            invalidate();
        } else {
            reset();
        }
    }

    /**
     * Change the radius dimension of the indicator.
     * @param radius int value of radius
     */
    public void setRadius(int radius) {
        this.radius = radius;

        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }

        // Without layout params only the field changes; the size catches up on a later call.
        params.width = radius * 2 + strokeWidth * 2;
        params.height = radius * 2 + strokeWidth * 2;

        setLayoutParams(params);
    }

    /**
     * Change the stroke color of the indicator.
     * @param strokeColor int value of color
     */
    public void setStrokeColor(int strokeColor) {
        if (strokePaint != null) {
            strokePaint.setColor(strokeColor);
        }
    }

    /**
     * Set stroke color from a Hex color String.
     * @param hexColor A string representing a hex color code
     */
    public void setStrokeColorHexValue(String hexColor) {
        int color = parseHexColor(hexColor);

        if (isParsedColor(color, hexColor)) {
            strokePaint.setColor(color);
            invalidate();
        } else {
            reset();
        }
    }

    /**
     * Change the stroke width of the indicator.
     * @param strokeWidth int value of width
     */
    public void setStrokeWidth(int strokeWidth) {
        // The field sizes the view, so the size is set again with the current radius.
        this.strokeWidth = strokeWidth;
        if (strokePaint != null) {
            strokePaint.setStrokeWidth(strokeWidth);
        }
        setRadius(radius);
    }
}
