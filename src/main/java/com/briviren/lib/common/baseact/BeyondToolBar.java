/*
 * Adds nothing to the platform Toolbar; the two-argument constructor lets layout XML inflate it.
 */
package com.briviren.lib.common.baseact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toolbar;

/**
 * The app's toolbar, placed in a screen's own layout.
 */
public class BeyondToolBar extends Toolbar {
    public BeyondToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
