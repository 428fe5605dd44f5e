/*
 * Allows data_consent_local for any operation, but guid and data_consent_remote only for operation
 * 1, because && binds before ||; all other keys are refused.
 */
package app.provider.consent;

/**
 * The app's consent provider (authority "<package>.tb.provider"): clients may read the guid and
 * both consent states, and write the local consent.
 */
public class AppConsentProvider extends ConsentProvider {

    @Override
    public boolean isAllowedKey(String key, int operation) {
        return "data_consent_local".equals(key)
                || operation == 1 && ("guid".equals(key) || "data_consent_remote".equals(key));
    }
}
