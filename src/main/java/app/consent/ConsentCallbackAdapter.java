/*
 * Adapts a ConsentUpdateListener to the ConsentUpdateCallback type, keeping it only as an untyped
 * public field set once by the constructor.
 */
package app.consent;

import app.client.consent.ConsentUpdateListener;
import app.engine.config.ConsentUpdateCallback;

/**
 * Carries the client's callback to ConsentUpdateTask.
 */
public class ConsentCallbackAdapter implements ConsentUpdateCallback {
    public final Object listener;

    public ConsentCallbackAdapter(ConsentUpdateListener listener) {
        this.listener = listener;
    }
}
