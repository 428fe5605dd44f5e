/*
 * Base of a floating dialog. DialogQueue adds its content view as an overlay window and then
 * starts its animation; it stops the animation before removing the view.
 */
package app.core.main.popup;

import android.content.Context;
import android.view.View;

/**
 * A dialog that floats over other apps; a DialogQueue shows it.
 */
public abstract class BaseDialog {
    public final Context context;

    public BaseDialog(Context context) {
        this.context = context;
    }

    public abstract View getContentView();

    public abstract void startAnimation();

    public abstract void stopAnimation();
}
