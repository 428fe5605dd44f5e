/*
 * Loads the ScoreGuideConfig settings when called, on whatever thread runs it, and returns true
 * once loadConfig returns without throwing.
 */
package com.touch.main.preload;

import java.util.concurrent.Callable;

import app.score.guide.ScoreGuideConfig;

/**
 * The preload itself.
 */
public class PreloadTask implements Callable<Boolean> {
    private final Preloader preloader;

    public PreloadTask(Preloader preloader) {
        this.preloader = preloader;
    }

    @Override
    public Boolean call() {
        ScoreGuideConfig.loadConfig();
        return true;
    }
}
