/*
 * The success half of the preload subscription: it copies the task's result into Preloader.loaded.
 */
package com.touch.main.preload;

import io.reactivex.functions.Consumer;

/**
 * Marks the preload done.
 */
public class PreloadResultHandler implements Consumer<Boolean> {
    private final Preloader preloader;

    public PreloadResultHandler(Preloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public void accept(Boolean done) {
        preloader.loaded = done;
    }
}
