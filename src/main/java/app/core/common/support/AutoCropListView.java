/*
 * Adds nothing to ListView; lacking an AttributeSet constructor, it cannot be inflated from XML.
 */
package app.core.common.support;

import android.content.Context;
import android.widget.ListView;

/**
 * The list of the auto-crop dialog.
 */
public class AutoCropListView extends ListView {
    public AutoCropListView(Context context) {
        super(context);
    }
}
