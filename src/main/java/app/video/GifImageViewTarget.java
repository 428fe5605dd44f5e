/*
 * Glide target that puts each drawable it receives into the preview view: the loaded GifDrawable,
 * the error drawable on failure, and the placeholder when the request is cleared. show picks
 * between image and background, so any view type works.
 */
package app.video;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a loaded animation in the preview view (as its image, or its background for other views);
 * the animation runs while the view shows it.
 */
public class GifImageViewTarget extends CustomViewTarget<View, GifDrawable> {
    public final ScreenVideoInterface videoInterface;

    public GifImageViewTarget(View view, ScreenVideoInterface videoInterface) {
        super(view);
        this.videoInterface = videoInterface;
    }

    private void show(Drawable drawable) {
        // An ImageView takes the drawable as its image; for any other view the background is the
        // only place to show it.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    @Override
    public void onResourceReady(@NonNull GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
        show(resource);
        // Started after it is shown, so the animation begins on screen.
        resource.start();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // errorDrawable can be null, which clears whatever the view showed.
        show(errorDrawable);
    }

    @Override
    protected void onResourceCleared(@Nullable Drawable placeholder) {
        // Glide may reuse the resource after clearing, so the view must stop showing it; swapping
        // in the placeholder does that.
        show(placeholder);
    }
}
