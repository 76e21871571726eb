/*
 * Scores and places a camera preview that is scaled to fit inside the target, with centred
 * padding.
 */
package camera.preview;

import android.graphics.Rect;

import java.util.Objects;

import md.Size;

public final class FitStrategy extends PreviewSizeStrategy {
	@Override
	public float getScore(Size previewSize, Size intoSize) {
		if (previewSize.width <= 0 || previewSize.height <= 0) {
			return 0f;
		}
		Size scaledSize = previewSize.scaleFit(intoSize);
		float scoreA;
		float scoreCropSpace = scaledSize.width * 1f / previewSize.width;
		if (scoreCropSpace > 1f) {
			// penalize upscaling
			scoreA = (float) Math.pow(1 / scoreCropSpace, 1.1);
		} else {
			scoreA = scoreCropSpace;
		}
		// B and C are target-to-image ratios, each 1 when the image spans that axis; scorePad is
		// 1/(B*C)^3, so B*C = 1.25 gives about 0.51.
		float scoreB = intoSize.width * 1f / scaledSize.width;
		float scoreC = intoSize.height * 1f / scaledSize.height;
		float scorePad = 1 / (scoreB * scoreC) / (scoreB * scoreC) / (scoreB * scoreC);
		float score = scoreA * scorePad;
		return score;
	}

	@Override
	public Rect scalePreview(Size previewSize, Size intoSize) {
		Size scaledSize = previewSize.scaleFit(intoSize);
		previewSize.toString();
		Objects.toString(scaledSize);
		Objects.toString(intoSize);

		// Padding makes the offsets negative, so the rect starts inside the target; e.g. 800x600
		// in 1000x600 gives dl -100 and the rect (100, 0, 900, 600).
		int dl = (scaledSize.width - intoSize.width) / 2;
		int dt = (scaledSize.height - intoSize.height) / 2;
		return new Rect(-dl, -dt, scaledSize.width - dl, scaledSize.height - dt);
	}
}
