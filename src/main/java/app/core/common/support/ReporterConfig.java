/*
 * Copies the reporter out of a mutable Builder into a final field; an untouched builder yields a
 * null reporter.
 */
package app.core.common.support;

import com.touch.main.stats.event.StatsReporter;

/**
 * Configuration of the stats reporter.
 */
public class ReporterConfig {
    public final StatsReporter reporter;

    public ReporterConfig(Builder builder) {
        reporter = builder.reporter;
    }

    public static class Builder {
        public StatsReporter reporter;
    }
}
