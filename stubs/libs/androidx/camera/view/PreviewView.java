/*
 * Stand-in for CameraX (androidx.camera:camera-view), which is not served on Maven Central here.
 * A plain FrameLayout where the camera picture would be drawn; it shows nothing, since no camera
 * delivers frames here. Only the members the app calls exist.
 */
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Preview;

/** The view a {@link Preview} draws into, through its {@link #getSurfaceProvider()}. */
public class PreviewView extends FrameLayout {
    private final Preview.SurfaceProvider surfaceProvider = new Preview.SurfaceProvider() {
    };

    public PreviewView(@NonNull Context context) {
        super(context);
    }

    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Hand this to {@link Preview#setSurfaceProvider} to show the preview in this view. */
    @NonNull
    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }
}
