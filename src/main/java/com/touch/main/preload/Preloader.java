/*
 * A single shared instance whose volatile loaded flag the preload handlers set, visible to any
 * thread that reads it.
 */
package com.touch.main.preload;

/**
 * Loads the rate-us guide limits off the main thread at start, so the first check finds them.
 */
public class Preloader {
    private static final Preloader INSTANCE = new Preloader();
    public volatile boolean loaded;

    public static Preloader getInstance() {
        return INSTANCE;
    }
}
