/*
 * Holds the provider, the loaded AppConfig, the context, the client version and the completion
 * callback that insert passes to ConfigLoadTask. The task casts its listener back to this type to
 * read these values.
 */
package app.provider.consent;

import android.content.Context;

import app.engine.config.AppConfig;

public final class ConfigLoadContext implements ConsentProvider.ConfigLoadListener {

    public final ConsentProvider.CompletionCallback callback;
    public final String clientVersion;
    public final Context context;
    public final AppConfig config;
    public final ConsentProvider provider;

    public ConfigLoadContext(ConsentProvider provider, AppConfig config, Context context, String clientVersion,
            ConsentProvider.CompletionCallback callback) {
        super();
        this.provider = provider;
        this.config = config;
        this.context = context;
        this.clientVersion = clientVersion;
        this.callback = callback;
    }
}
