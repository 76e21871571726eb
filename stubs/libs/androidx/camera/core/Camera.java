/*
 * Stand-in for CameraX (androidx.camera:camera-core), which is not served on Maven Central here.
 * Only the members the app calls exist.
 */
package androidx.camera.core;

/** The camera that use cases were bound to; {@code bindToLifecycle} returns it. */
public interface Camera {
}
