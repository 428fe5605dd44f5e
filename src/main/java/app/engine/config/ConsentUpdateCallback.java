package app.engine.config;

/**
 * Told when ConsentUpdateTask has written a consent key.
 */
public interface ConsentUpdateCallback {
}
