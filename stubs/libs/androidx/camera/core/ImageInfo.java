/*
 * Stand-in for CameraX (androidx.camera:camera-core), which is not served on Maven Central here.
 * Only the members the app calls exist.
 */
package androidx.camera.core;

/** Metadata of one camera frame. */
public interface ImageInfo {
    /** Rotation, in degrees, that makes the frame upright: 0, 90, 180 or 270. */
    int getRotationDegrees();
}
