/*
 * A lazily created singleton holding one shared list whose entries are plain Objects, so readers
 * must cast them.
 */
package app.core.common.support;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide components registered at start (usage tracking, billing).
 */
public class CallbackRegistry {
    public final List<Object> callbacks = new ArrayList<>();

    public static class Holder {
        public static final CallbackRegistry INSTANCE = new CallbackRegistry();
    }
}
