/*
 * Stand-in for CameraX (androidx.camera:camera-lifecycle), which is not served on Maven Central
 * here. A camera is a device: this provider binds use cases to a lifecycle and keeps track of
 * them, and opens no camera, so no frame is delivered unless a test feeds one to a bound
 * {@link androidx.camera.core.ImageAnalysis}. Only the members the app calls exist.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Binds camera use cases to a lifecycle: they stay bound until the lifecycle is destroyed. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final Map<UseCase, LifecycleOwner> bound = new LinkedHashMap<>();

    private ProcessCameraProvider() {
    }

    /** The process-wide provider, already available when the future is returned. */
    @NonNull
    public static ListenableFuture<ProcessCameraProvider> getInstance(@NonNull Context context) {
        return CallbackToFutureAdapter.getFuture(completer -> {
            completer.set(INSTANCE);
            return "ProcessCameraProvider";
        });
    }

    /**
     * Binds the use cases to the lifecycle. A use case bound to another lifecycle is moved to this
     * one; all of them are unbound when the lifecycle reaches DESTROYED.
     *
     * @throws IllegalStateException when the lifecycle is already destroyed
     */
    @MainThread
    @NonNull
    public Camera bindToLifecycle(@NonNull LifecycleOwner lifecycleOwner,
            @NonNull CameraSelector cameraSelector, @NonNull UseCase... useCases) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalStateException("Trying to bind use cases to a destroyed lifecycle");
        }
        for (UseCase useCase : useCases) {
            bound.put(useCase, lifecycleOwner);
            useCase.onBindChanged(true);
        }
        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    unbindAllOf(source);
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
        return new Camera() {
        };
    }

    @MainThread
    public void unbind(@NonNull UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (bound.remove(useCase) != null) {
                useCase.onBindChanged(false);
            }
        }
    }

    @MainThread
    public void unbindAll() {
        for (UseCase useCase : bound.keySet()) {
            useCase.onBindChanged(false);
        }
        bound.clear();
    }

    public boolean isBound(@NonNull UseCase useCase) {
        return bound.containsKey(useCase);
    }

    /** The use cases bound right now, in the order they were bound. */
    @NonNull
    public List<UseCase> getBoundUseCases() {
        return Collections.unmodifiableList(new ArrayList<>(bound.keySet()));
    }

    private void unbindAllOf(LifecycleOwner owner) {
        List<UseCase> ofOwner = new ArrayList<>();
        for (Map.Entry<UseCase, LifecycleOwner> entry : bound.entrySet()) {
            if (entry.getValue() == owner) {
                ofOwner.add(entry.getKey());
            }
        }
        unbind(ofOwner.toArray(new UseCase[0]));
    }
}
