/*
 * Stand-in for CameraX (androidx.camera:camera-core), which is not served on Maven Central here.
 * Only the members the app calls exist.
 */
package androidx.camera.core;

import androidx.annotation.Nullable;

/** The use case that shows the camera picture on a surface, e.g. a {@code PreviewView}. */
public final class Preview extends UseCase {
    /** Provides the surface the preview draws into. */
    public interface SurfaceProvider {
    }

    @Nullable
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(@Nullable SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    @Nullable
    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
