/*
 * Scores a camera preview that is stretched over the whole target, ignoring aspect ratio.
 */
package camera.preview;

import android.graphics.Rect;

import md.Size;

public final class StretchStrategy extends PreviewSizeStrategy {
	@Override
	public float getScore(Size previewSize, Size intoSize) {
		if (previewSize.width <= 0 || previewSize.height <= 0) {
			return 0f;
		}
		float dz = 1f;
		// Ratios below 1 are inverted, so a preview twice too large and one twice too small both
		// divide dz by 2.
		float width = previewSize.width * 1f / intoSize.width;
		if (width < 1f) {
			width = 1f / width;
		}
		dz /= width;
		float height = previewSize.height * 1f / intoSize.height;
		if (height < 1f) {
			height = 1f / height;
		}
		dz /= height;

		float scaleWidth = previewSize.width * 1f / previewSize.height;
		float scaleHeight = intoSize.width * 1f / intoSize.height;
		// The aspect mismatch is cubed: 4:3 into 16:9 gives sc ≈ 1.33 and a factor near 0.42.
		float sc = scaleWidth / scaleHeight;
		if (sc < 1f) {
			sc = 1f / sc;
		}
		return 1f / sc / sc / sc * dz;
	}

	@Override
	public Rect scalePreview(Size previewSize, Size intoSize) {
		return new Rect(0, 0, intoSize.width, intoSize.height);
	}
}
