package com.cyrolor.framework.nnviews.imaging;

import android.text.TextUtils;
import android.view.View;

import com.cyrolor.framework.nnviews.ui.NNCarousel;

import java.util.Map;

/**
 * Pager whose size follows its tallest measured page; subclasses supply the image URL template,
 * its placeholder keys and the loading and error drawables.
 */
public abstract class NNImageCarousel extends NNCarousel {

	public int scaleType, maxHeight, maxHeightWidth;

	/**
	 * the base image url used to
	 * generate an image for the present
	 * context
	 *
	 * @return the base image url
	 */
	public abstract String getBaseImageUrl();

	/**
	 * the replacement strings to be
	 * added into the base url used
	 * to generate an image for the
	 * current context
	 *
	 * @return the replacements which
	 * should be inserted into your base url
	 */
	public abstract Map<String, String> getReplacements();

	/**
	 * the String which should be
	 * replaced with the height
	 * in the image url
	 *
	 * @return the height replacement string
	 */
	public abstract String getHeightReplacementString();

	/**
	 * the String which should be
	 * replaced with the width
	 * in the image url
	 *
	 * @return the width replacement string
	 */
	public abstract String getWidthReplacementString();

	/**
	 * the String which should be replaced
	 * with the imageId in the requested
	 * image
	 *
	 * @return the image id replacement string
	 */
	public abstract String getImageIdReplacementString();

	/**
	 * the placeholder drawable for when
	 * the image is loading
	 *
	 * @return drawable resource id
	 */
	public abstract int getImageLoadPlaceholder();

	/**
	 * the placeholder drawable for when
	 * the image has failed
	 *
	 * @return drawable resource id
	 */
	public abstract int getImageErrorPlaceholder();

	/**
	 * A null replacement map returns the base URL unchanged. Each replacement is literal and hits
	 * every occurrence, in map iteration order. Because width and height stay null here, size keys
	 * also take their mapped values.
	 */
	private String getImageUrlWithDefaultReplacements(){

		if(getReplacements() == null)
			return getBaseImageUrl();

		String baseUrl = getBaseImageUrl();

		// no measured dimensions are supplied, so the size keys fall back to their mapped values
		String width = null;
		String height = null;

		Map<String, String> replacementMap = getReplacements();

		for (Map.Entry<String, String> entry : replacementMap.entrySet()) {

			// An empty key is skipped because String.replace with an empty target would insert the
			// value between every character.
			if (TextUtils.isEmpty(entry.getKey()))
				continue;

			if (entry.getKey().equalsIgnoreCase(getWidthReplacementString()) && !TextUtils.isEmpty(width)) {
				baseUrl = baseUrl.replace(entry.getKey(), width);
				continue;
			}

			if (entry.getKey().equalsIgnoreCase(getHeightReplacementString()) && !TextUtils.isEmpty(height)) {
				baseUrl = baseUrl.replace(entry.getKey(), height);
				continue;
			}

			// A null value for a non-empty key makes String.replace throw NullPointerException.
			baseUrl = baseUrl.replace(entry.getKey(), entry.getValue());
		}

		return baseUrl;
	}

	private String getImageUrlWithCustomSize(){

		return getBaseImageUrl();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// scale type 2 recalculates the height from the current children on every pass,
		// otherwise the tallest height measured so far is kept so that pages
		// do not change size while scrolling
		if (scaleType == 2) maxHeight = 0;

		// measure each child and set maxheight to be the height of the tallest one
		for (int i = 0; i < getChildCount(); i++) {
			View view = NNImageCarousel.this.getChildAt(i);
			// Unspecified height lets each child report its natural height instead of being
			// clamped by the parent spec.
			view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int measuredHeight = view.getMeasuredHeight();
			int width2 = view.getMeasuredWidth();

			// Strict comparison keeps the first child's width when two children tie for tallest.
			if (measuredHeight > maxHeight) {
				maxHeight = measuredHeight;
				maxHeightWidth = width2;
			}
		}

		// set the height to max height and the width to the width of the tallest child
		int specHeight = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
		// For example, children of 300 and 450 pixels high, both 720 wide, give an exact 720 by
		// 450 pager. With scale type 2 and no children, both sizes are 0.
		int specWidth = MeasureSpec.makeMeasureSpec(maxHeightWidth, MeasureSpec.EXACTLY);

		super.onMeasure(specWidth, specHeight);
	}

	/**
	 * The listener is ignored.
	 */
	public void setOnClick(View.OnClickListener onClick) {
		return;
	}

	/**
	 * Takes effect on the next measure pass.
	 */
	public void setScaleType(int scaleType){

		this.scaleType = scaleType;
	}
}
