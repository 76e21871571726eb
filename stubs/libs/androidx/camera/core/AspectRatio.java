/*
 * Stand-in for CameraX (androidx.camera:camera-core), which is not served on Maven Central here.
 * Only the members the app calls exist; the values are CameraX's.
 */
package androidx.camera.core;

/** Target aspect ratios of a use case. */
public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
