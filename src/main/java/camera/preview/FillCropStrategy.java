/*
 * Scores and places a camera preview that is scaled to cover the target and is cropped at the
 * centre.
 */
package camera.preview;

import android.graphics.Rect;

import java.util.Objects;

import md.Size;

public final class FillCropStrategy extends PreviewSizeStrategy {
	@Override
	public float getScore(Size previewSize, Size intoSize) {
		if (previewSize.width <= 0 || previewSize.height <= 0) {
			return 0f;
		}
		Size scaledSize = previewSize.scaleCrop(intoSize);
		float scoreA;
		// Upscaling is penalised: a ratio of 2 gives (1/2)^1.1 ≈ 0.47, below the 0.5 that a
		// halving gives.
		float scoreCropSpace = scaledSize.width * 1f / previewSize.width;
		if (scoreCropSpace > 1f) {
			// penalize upscaling
			scoreA = (float) Math.pow(1 / scoreCropSpace, 1.1);
		} else {
			scoreA = scoreCropSpace;
		}
		float scoreB = scaledSize.height * 1f / intoSize.height;
		float scoreC = scaledSize.width * 1f / intoSize.width;
		// scoreFill is 1/(B+C)^2, so an exact cover (B = C = 1) gives 0.25, and any overhang
		// lowers it.
		float scoreFill = 1 / (scoreB + scoreC) / (scoreB + scoreC);
		float score = scoreA * scoreFill;
		return score;
	}

	@Override
	public Rect scalePreview(Size previewSize, Size intoSize) {
		Size scaledSize = previewSize.scaleCrop(intoSize);
		previewSize.toString();
		Objects.toString(scaledSize);
		Objects.toString(intoSize);

		int dl = (scaledSize.width - intoSize.width) / 2;
		int dt = (scaledSize.height - intoSize.height) / 2;
		// A larger scaled image gets negative offsets that centre it; e.g. 1200x800 into 1000x800
		// gives dl 100 and the rect (-100, 0, 1100, 800).
		return new Rect(-dl, -dt, scaledSize.width - dl, scaledSize.height - dt);
	}
}
