/*
 * One day and thirty days; the L suffix keeps the products in long arithmetic, since thirty days
 * in milliseconds exceeds the int range.
 */
package app.metrics.usage.sdk.common.config;

/**
 * Intervals of the SDK's collectors, in milliseconds.
 */
public class TimeConstants {
    public static long HEARTBEAT_INTERVAL = 24L * 60 * 60 * 1000;
    public static long RETENTION_PERIOD = 30L * 24 * 60 * 60 * 1000;
}
