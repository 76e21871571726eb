/*
 * Stand-in for CameraX (androidx.camera:camera-core), which is not served on Maven Central here.
 * A camera is a device: this stand-in lets the app's code bind use cases and run, and delivers no
 * frames unless a test feeds them. Only the members the app calls exist.
 */
package androidx.camera.core;

/** Base of the use cases a {@code ProcessCameraProvider} binds to a lifecycle. */
public abstract class UseCase {
    private boolean bound;

    /** Whether the use case is bound to a camera right now. */
    public boolean isBound() {
        return bound;
    }

    /** Called by the camera provider when the use case is bound or unbound. */
    public void onBindChanged(boolean bound) {
        this.bound = bound;
    }
}
