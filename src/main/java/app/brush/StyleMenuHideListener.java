/*
 * Makes the style menu INVISIBLE once its slide-down animation ends, keeping it in layout for the
 * next open.
 */
package app.brush;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class StyleMenuHideListener extends AnimatorListenerAdapter {
    public final BrushDialog owner;

    public StyleMenuHideListener(BrushDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.styleMenu.setVisibility(View.INVISIBLE);
    }
}
