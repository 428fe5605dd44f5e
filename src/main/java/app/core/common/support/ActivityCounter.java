/*
 * A lazily created process-wide singleton whose atomic counter any thread can raise or lower
 * without locking.
 */
package app.core.common.support;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The number of the app's activities that are started (visible).
 */
public class ActivityCounter {
    public final AtomicInteger refCount = new AtomicInteger();

    public static class Holder {
        public static final ActivityCounter INSTANCE = new ActivityCounter();
    }
}
