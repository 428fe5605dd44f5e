/*
 * Holds a native ad and applies a template's background colour.
 */
package com.briviren.touchmaster.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.core.main.ad.TemplateStyle;

/**
 * The box that a native ad is shown in, with the template's colours.
 */
public class TemplateView extends FrameLayout {
    public UnifiedNativeAd nativeAd;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(TemplateStyle styles) {
        // A value of -1 leaves the current background unchanged.
        if (styles.backgroundColor != -1) {
            setBackgroundColor(styles.backgroundColor);
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        // Only stores the ad; nothing here binds it to child views.
        this.nativeAd = nativeAd;
    }
}
