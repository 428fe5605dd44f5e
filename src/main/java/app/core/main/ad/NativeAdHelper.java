package app.core.main.ad;

import app.ad.ConstructorMarker;

/**
 * The marker that the boost result screen hands to SlideUpRunnable with its native ad box.
 */
public class NativeAdHelper extends ConstructorMarker {
}
