/*
 * Polled by running work; returning true asks the work to stop at its next check.
 */
package app.sdk.core;

/**
 * Lets a long read or write of an engine run stop early.
 */
public interface CancelToken {
    boolean isCancelled();
}
