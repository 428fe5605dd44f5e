/*
 * A single shared instance, reached through Holder.INSTANCE, that holds one boolean flag.
 */
package com.touch.lib.base.startup;

/**
 * Whether start-up has finished.
 */
public class StartupState {
    public boolean initialized;

    public static class Holder {
        public static final StartupState INSTANCE = new StartupState();
    }
}
