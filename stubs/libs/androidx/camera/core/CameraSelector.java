/*
 * Stand-in for CameraX (androidx.camera:camera-core), which is not served on Maven Central here.
 * Only the members the app calls exist.
 */
package androidx.camera.core;

/** Chooses the camera by the direction its lens faces. */
public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector(LENS_FACING_BACK);

    private final int lensFacing;

    private CameraSelector(int lensFacing) {
        this.lensFacing = lensFacing;
    }

    public int getLensFacing() {
        return lensFacing;
    }
}
