/*
 * Glide transformation that paints the source through a bitmap shader into a rounded rectangle on
 * a pooled bitmap of the same size, leaving everything outside the shape transparent. Equality and
 * the disk cache key both cover radius, margin and corner type.
 */
package app.glide.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Rounds the corners of an image with the given radius, inset by margin.
 */
public class GlideRoundedCorners extends BitmapTransformation {
    public enum CornerType {
        ALL
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public GlideRoundedCorners(int radius, int margin, CornerType cornerType) {
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap out = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the result as having alpha, so the cut corners and the margin band come out
        // transparent.
        out.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps the source at its own size, so nothing is scaled; CLAMP only matters
        // beyond the edges.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With margin 4 on a 100 by 80 image, the shape spans 4 to 96 across and 4 to 76 down, and
        // the border band stays empty.
        new Canvas(out).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return out;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedCorners && ((GlideRoundedCorners) o).radius == radius
                && ((GlideRoundedCorners) o).margin == margin && ((GlideRoundedCorners) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        // Leaving cornerType out still agrees with equals, because equal objects share radius and
        // margin.
        return getClass().getName().hashCode() + radius * 31 + margin;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + radius + "," + margin + cornerType).getBytes(CHARSET));
    }
}
