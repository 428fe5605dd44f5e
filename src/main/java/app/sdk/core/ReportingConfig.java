/*
 * initialVersion is a mutable static, while databaseVersion is read through the shared INSTANCE.
 */
package app.sdk.core;

/**
 * SDK build constants: the oldest tb.db version migrated step by step, and the current one.
 */
public class ReportingConfig {
    public static int initialVersion = 6000;
    public static final ReportingConfig INSTANCE = new ReportingConfig();

    public int databaseVersion = 7022;
}
