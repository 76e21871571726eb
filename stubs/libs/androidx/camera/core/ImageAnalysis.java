/*
 * Stand-in for CameraX (androidx.camera:camera-core), which is not served on Maven Central here.
 * A camera is a device: no frame arrives from one here. A test feeds frames with
 * {@link #analyze(ImageProxy)}, which hands them to the analyzer on its executor as CameraX does.
 * Only the members the app calls exist; the constants are CameraX's.
 */
package androidx.camera.core;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

/** The use case that hands camera frames to an {@link Analyzer}. */
public final class ImageAnalysis extends UseCase {
    /** Frames that arrive while the analyzer is busy are dropped; it gets the newest one. */
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    /** The camera waits until the analyzer has closed the frame it holds. */
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    /** Receives the frames; it must close each one. */
    public interface Analyzer {
        void analyze(@NonNull ImageProxy image);
    }

    private final int targetAspectRatio;
    @Nullable
    private final Size targetResolution;
    private final int backpressureStrategy;
    @Nullable
    private Executor executor;
    @Nullable
    private Analyzer analyzer;

    private ImageAnalysis(int targetAspectRatio, @Nullable Size targetResolution, int backpressureStrategy) {
        this.targetAspectRatio = targetAspectRatio;
        this.targetResolution = targetResolution;
        this.backpressureStrategy = backpressureStrategy;
    }

    public void setAnalyzer(@NonNull Executor executor, @NonNull Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        this.executor = null;
        this.analyzer = null;
    }

    public int getTargetAspectRatio() {
        return targetAspectRatio;
    }

    @Nullable
    public Size getTargetResolution() {
        return targetResolution;
    }

    public int getBackpressureStrategy() {
        return backpressureStrategy;
    }

    /**
     * Delivers one frame the way the camera would: to the analyzer on its executor, only while
     * this use case is bound. Otherwise the frame is closed at once.
     *
     * @return whether the frame went to an analyzer
     */
    public boolean analyze(@NonNull ImageProxy image) {
        final Analyzer target = analyzer;
        final Executor targetExecutor = executor;
        if (!isBound() || target == null || targetExecutor == null) {
            image.close();
            return false;
        }
        targetExecutor.execute(() -> target.analyze(image));
        return true;
    }

    public static final class Builder {
        private int targetAspectRatio = AspectRatio.RATIO_4_3;
        @Nullable
        private Size targetResolution;
        private int backpressureStrategy = STRATEGY_KEEP_ONLY_LATEST;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetResolution(@NonNull Size resolution) {
            this.targetResolution = resolution;
            return this;
        }

        public Builder setBackpressureStrategy(int strategy) {
            this.backpressureStrategy = strategy;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(targetAspectRatio, targetResolution, backpressureStrategy);
        }
    }
}
