/*
 * Lets a screen recording run on the host JVM by replacing the platform pieces that need a real
 * display. The projection manager hands out a projection only for a granted result, and that
 * projection makes no virtual display. ShadowFrameReader reports a frame as soon as a listener is
 * set and builds a FrameImage of frameColor on each acquire. ShadowRecorder publishes itself
 * through last when stopped, so a test can read back the settings the app gave it. These shadows
 * act only in tests whose @Config lists them.
 */
package com.briviren.touchmaster.screenshot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNativeImageReader;

import java.io.FileOutputStream;
import java.io.IOException;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in for the screen: Robolectric's MediaProjection, VirtualDisplay and ImageReader give
 * no frame, so these shadows grant the projection and hand the app one frame of a solid colour
 * that the test chooses; the recorder writes the bytes of a recording where it was told. Everything
 * from the image on is the app's own code.
 */
public class ScreenFrameShadows {
    /** The colour of the frames that the screen shows. */
    public static int frameColor;

    @Implements(MediaProjectionManager.class)
    public static class ShadowProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
            // -1 is Activity.RESULT_OK; any other code or a null Intent gives null, and the
            // projection returned is a Robolectric shadow instance rather than one built through a
            // constructor.
            return resultCode == -1 && resultData != null ? Shadow.newInstanceOf(MediaProjection.class) : null;
        }
    }

    @Implements(MediaProjection.class)
    public static class ShadowProjection {
        /**
         * Registering a callback and stopping do nothing, so this projection never calls a
         * callback back.
         */
        @Implementation
        protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            // No VirtualDisplay is made, so frames come only from ShadowFrameReader.
            return null;
        }

        @Implementation
        protected void stop() {
        }
    }

    /** A frame is ready as soon as the app listens; the reader itself stays Robolectric's. */
    @Implements(ImageReader.class)
    public static class ShadowFrameReader extends ShadowNativeImageReader {
        @RealObject
        ImageReader reader;

        /** The screen draws into no surface here. */
        @Override
        @Implementation
        protected Surface getSurface() {
            return null;
        }

        @Implementation
        protected void setOnImageAvailableListener(final ImageReader.OnImageAvailableListener listener, Handler handler) {
            if (listener != null) {
                // The callback is posted to the app's handler rather than called inline, so it
                // runs when that handler's looper is next idled; the app must pass a handler, and
                // a null listener posts nothing.
                handler.post(() -> listener.onImageAvailable(reader));
            }
        }

        /**
         * The reader holds no native state: one that a test leaves open is closed by the finalizer
         * after Robolectric has reset, and a native close then crashes the test JVM. The finalizer
         * may also run in a later test whose config lacks this shadow, so every reader is kept
         * reachable for the JVM's life and never finalized.
         */
        @Override
        @Implementation
        protected synchronized void nativeInit(Object weakSelf, int width, int height, int maxImages, long usage,
                                               int hardwareBufferFormat, int dataSpace) {
            // Only records the reader and creates no native state, which is why nativeClose can be
            // empty.
            READERS.add(reader);
        }

        /**
         * Grows by one entry per reader and is never cleared.
         */
        static final List<ImageReader> READERS = new ArrayList<>();

        @Override
        @Implementation
        protected void nativeClose() {
        }

        @Implementation
        protected Image acquireLatestImage() {
            // Each call builds a new ARGB_8888 bitmap of the reader's size filled with frameColor;
            // a 100x50 reader, for example, gives 100 * 50 * 4 = 20000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(reader.getWidth(), reader.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(frameColor);
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            // copyPixelsToBuffer leaves the position at the end, so the rewind lets the app read
            // from byte 0.
            buffer.rewind();
            return new FrameImage(bitmap.getWidth(), bitmap.getHeight(), buffer);
        }
    }

    /**
     * An in-memory Image with one plane over the given buffer, laid out as unpadded rows of width
     * * 4 bytes; for a 100-pixel row the row stride is 400 and the pixel stride is 4.
     */
    static class FrameImage extends Image {
        final int width;
        final int height;
        final Plane plane;

        FrameImage(int width, int height, final ByteBuffer buffer) {
            this.width = width;
            this.height = height;
            this.plane = new Plane() {
                public int getRowStride() {
                    return width * 4;
                }

                public int getPixelStride() {
                    return 4;
                }

                public ByteBuffer getBuffer() {
                    return buffer;
                }
            };
        }

        public int getFormat() {
            return 1;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public long getTimestamp() {
            return 0;
        }

        public int getTransform() {
            return 0;
        }

        public int getScalingMode() {
            return 0;
        }

        public Plane[] getPlanes() {
            return new Plane[]{plane};
        }

        public void close() {
        }
    }

    /** The host's encoder: a stopped recording leaves a file at its output path. */
    @Implements(MediaRecorder.class)
    public static class ShadowRecorder extends ShadowMediaRecorder {
        public static ShadowRecorder last;

        @Override
        @Implementation
        protected void stop() {
            // Robolectric's own stop runs first to update its recorder state; only then is this
            // recorder exposed through last.
            super.stop();
            last = this;
            // Creates or truncates the file at the output path the app set and writes a short
            // fixed header, so the file exists and is not empty; a write failure surfaces as an
            // IllegalStateException that fails the test.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
