/*
 * Unchecked, so it passes through methods that declare no exceptions.
 */
package app.sdk.core;

/**
 * Thrown when an engine run is cancelled midway.
 */
public class CancelledException extends RuntimeException {
    public CancelledException(String message) {
        super(message);
    }
}
