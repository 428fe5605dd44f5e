/*
 * The error half of the preload subscription: it marks the Preloader as not loaded and writes the
 * error to the debug log.
 */
package com.touch.main.preload;

import io.reactivex.functions.Consumer;

import app.common.AppUtils;

/**
 * Logs a failed preload; the limits then keep their defaults.
 */
public class PreloadErrorHandler implements Consumer<Throwable> {
    private final Preloader preloader;

    public PreloadErrorHandler(Preloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public void accept(Throwable error) {
        preloader.loaded = false;
        AppUtils.logDebug("preload failed: " + error);
    }
}
