/*
 * A shared instance whose start only raises the volatile running flag, so other threads see it
 * set.
 */
package com.touch.main.monitor;

/**
 * The foreground-app monitor; it runs once usage access is granted.
 */
public class Monitor {
    public volatile boolean running;

    public static class Holder {
        public static final Monitor INSTANCE = new Monitor();
    }

    public void start() {
        running = true;
    }
}
