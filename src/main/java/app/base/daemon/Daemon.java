/*
 * Holds one shared DaemonConfig on a singleton that Holder creates lazily on first use.
 */
package app.base.daemon;

/**
 * The keep-alive parts' shared state: the configuration, none until one is set.
 */
public class Daemon {
    public DaemonConfig config;

    public static class Holder {
        public static final Daemon INSTANCE = new Daemon();
    }
}
