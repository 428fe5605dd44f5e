/*
 * Stand-in for Firebase (not served here; it reports to Google servers). Remote Config settings.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    public final long minimumFetchIntervalInSeconds;
    public final long fetchTimeoutInSeconds;

    FirebaseRemoteConfigSettings(Builder builder) {
        minimumFetchIntervalInSeconds = builder.interval;
        fetchTimeoutInSeconds = builder.timeout;
    }

    public static class Builder {
        long interval = 43200;
        long timeout = 60;

        /**
         * Negative values are taken as given here; the SDK's builder rejects them.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            interval = seconds;
            return this;
        }

        public Builder setFetchTimeoutInSeconds(long seconds) {
            timeout = seconds;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
