/*
 * Stand-in for CameraX (androidx.camera:camera-core), which is not served on Maven Central here.
 * Only the members the app calls exist.
 */
package androidx.camera.core;

import android.media.Image;

import androidx.annotation.Nullable;

/** One camera frame handed to an {@link ImageAnalysis.Analyzer}; the analyzer must close it. */
public interface ImageProxy extends AutoCloseable {
    /** The frame's pixels, or null when the frame is not backed by a media image. */
    @Nullable
    Image getImage();

    ImageInfo getImageInfo();

    /** Gives the frame back, so that the next one can be delivered. */
    @Override
    void close();
}
