package app.core.common.support.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Tints a bitmap by drawing it through a SRC_IN colour filter onto a new, equally sized ARGB_8888
 * bitmap: each pixel takes the colour while its alpha is kept, so transparent areas stay
 * transparent and the source is not changed.
 */
public class BitmapUtils {
    /** A copy of the bitmap with every visible pixel in the given colour, keeping its alpha. */
    public static Bitmap tint(Bitmap source, int color) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
