package app.sdk.core;

/**
 * A unit of work the SDK's engine runs; BaseCollector is one.
 */
public interface Job {
}
