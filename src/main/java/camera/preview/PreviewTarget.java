/*
 * Wraps one preview destination, a SurfaceHolder or a SurfaceTexture, rejects null at
 * construction, and attaches it to a camera.
 */
package camera.preview;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class PreviewTarget {
  public SurfaceHolder surfaceHolder;
  public SurfaceTexture surfaceTexture;

  public PreviewTarget(SurfaceHolder surfaceHolder) {
    if (surfaceHolder == null) {
      throw new IllegalArgumentException("surfaceHolder may not be null");
    }
    this.surfaceHolder = surfaceHolder;
  }

  public PreviewTarget(SurfaceTexture surfaceTexture) {
    if (surfaceTexture == null) {
      throw new IllegalArgumentException("surfaceTexture may not be null");
    }
    this.surfaceTexture = surfaceTexture;
  }

  public void setPreview(Camera camera) throws IOException {
    // Each constructor sets only its own field, so a null holder means that a texture was given.
    if (surfaceHolder != null) {
      camera.setPreviewDisplay(surfaceHolder);
    } else {
      camera.setPreviewTexture(surfaceTexture);
    }
  }
}
