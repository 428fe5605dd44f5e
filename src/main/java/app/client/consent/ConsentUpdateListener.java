/*
 * One no-argument callback, so a lambda can implement it.
 */
package app.client.consent;

/**
 * The client's callback for a written consent key.
 */
public interface ConsentUpdateListener {
    void onUpdated();
}
