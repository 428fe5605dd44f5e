/*
 * Glide transformation that copies each frame into a pooled ARGB bitmap of the same size and tints
 * it. equals, hashCode and the disk cache key all depend only on the colour, so Glide can reuse
 * cached results for an equal tint.
 */
package app.glide.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Draws a colour over each frame, e.g. 0x90000000 dims it.
 */
public class GifDrawableTransformation extends BitmapTransformation {
    private final int color;

    public GifDrawableTransformation(int color) {
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap out = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(toTransform, 0, 0, null);
        // SRC_ATOP paints the colour only where the frame already has pixels, so transparent areas
        // stay clear; outWidth and outHeight are ignored.
        canvas.drawColor(color, PorterDuff.Mode.SRC_ATOP);
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GifDrawableTransformation && ((GifDrawableTransformation) o).color == color;
    }

    @Override
    public int hashCode() {
        return getClass().getName().hashCode() + color;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + color).getBytes(CHARSET));
    }
}
