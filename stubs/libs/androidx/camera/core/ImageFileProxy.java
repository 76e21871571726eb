/*
 * Stand-in for a camera frame of CameraX (androidx.camera:camera-core), which is not served on
 * Maven Central here: a camera is a device, so the frame is what a camera pointed at a picture
 * would see, made from an image file. It is a YUV_420_888 media image, as CameraX's analysis
 * frames are: the luminance plane holds the picture's pixels, the two chroma planes are neutral.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** One upright frame showing the picture in an image file. */
public final class ImageFileProxy implements ImageProxy {
    private final Frame frame;

    public ImageFileProxy(@NonNull File picture) throws IOException {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(picture)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image: " + picture);
        }
        frame = new Frame(bitmap);
        bitmap.recycle();
    }

    @Override
    public Image getImage() {
        return frame;
    }

    @Override
    public ImageInfo getImageInfo() {
        return () -> 0;
    }

    /** The frame holds no camera buffer, so there is nothing to give back. */
    @Override
    public void close() {
    }

    private static final class Frame extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;

        Frame(Bitmap bitmap) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            int[] argb = new int[width * height];
            bitmap.getPixels(argb, 0, width, 0, 0, width, height);
            byte[] luminance = new byte[width * height];
            for (int i = 0; i < argb.length; i++) {
                int c = argb[i];
                luminance[i] = (byte) ((299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000);
            }
            byte[] chroma = new byte[((width + 1) / 2) * ((height + 1) / 2)];
            Arrays.fill(chroma, (byte) 128);
            planes = new Plane[] {
                new FramePlane(luminance, width, 1), new FramePlane(chroma, (width + 1) / 2, 1), new FramePlane(chroma, (width + 1) / 2, 1),
            };
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            return planes;
        }

        @Override
        public void close() {
        }
    }

    private static final class FramePlane extends Image.Plane {
        private final byte[] bytes;
        private final int rowStride;
        private final int pixelStride;

        FramePlane(byte[] bytes, int rowStride, int pixelStride) {
            this.bytes = bytes;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override
        public int getRowStride() {
            return rowStride;
        }

        @Override
        public int getPixelStride() {
            return pixelStride;
        }

        @Override
        public ByteBuffer getBuffer() {
            return ByteBuffer.wrap(bytes).asReadOnlyBuffer();
        }
    }
}
