/*
 * A lazily created singleton whose config stays null until some caller assigns it.
 */
package app.core.common.support;

/**
 * Holds the stats reporter configuration set at start.
 */
public class ReporterRegistry {
    public ReporterConfig config;

    public static class Holder {
        public static final ReporterRegistry INSTANCE = new ReporterRegistry();
    }
}
