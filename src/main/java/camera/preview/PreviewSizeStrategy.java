/*
 * Defines how a preview size is chosen. Subclasses score a candidate size against the target and
 * compute its on-screen rectangle, and this base sorts the candidates by that score.
 */
package camera.preview;

import android.graphics.Rect;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import md.Size;

public abstract class PreviewSizeStrategy {
	public abstract float getScore(Size previewSize, Size intoSize);

	public abstract Rect scalePreview(Size previewSize, Size intoSize);

	public List<Size> getBestPreviewOrder(List<Size> supportedSizes, final Size intoSize) {
		if (intoSize == null) {
			return supportedSizes;
		}
		// Sorts the caller's list in place, highest score first, and recomputes both scores in
		// each comparison; a null target returns the list unsorted.
		Collections.sort(supportedSizes, new Comparator<Size>() {
			public int compare(Size o1, Size o2) {
				float s1 = getScore(o1, intoSize);
				float s2 = getScore(o2, intoSize);
				return Float.compare(s2, s1);
			}
		});
		return supportedSizes;
	}

	public Size getBestPreviewSize(List<Size> supportedSizes, Size intoSize) {
		List<Size> order = getBestPreviewOrder(supportedSizes, intoSize);
		Objects.toString(intoSize);
		Objects.toString(order);
		// Throws on an empty list, since get(0) has no element.
		return order.get(0);
	}
}
