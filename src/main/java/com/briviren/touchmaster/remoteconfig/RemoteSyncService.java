/*
 * Only starts a remote config fetch through RemoteConfig and keeps no state of its own.
 */
package com.briviren.touchmaster.remoteconfig;

import app.remote.config.RemoteConfig;

/**
 * Fetches the remote config once the app has set it up.
 */
public class RemoteSyncService {
    public static void start() {
        RemoteConfig.fetchConfig();
    }
}
