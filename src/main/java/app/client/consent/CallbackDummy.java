package app.client.consent;

/**
 * The client's callback for a written consent key.
 */
public interface CallbackDummy {
    void onUpdated();
}
