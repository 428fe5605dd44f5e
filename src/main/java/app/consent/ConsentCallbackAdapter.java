package app.consent;

import app.client.consent.CallbackDummy;
import app.engine.config.ConsentUpdateCallback;

/**
 * Carries the client's callback to ConsentUpdateTask.
 */
public class ConsentCallbackAdapter implements ConsentUpdateCallback {
    public final Object dummy;

    public ConsentCallbackAdapter(CallbackDummy dummy) {
        this.dummy = dummy;
    }
}
