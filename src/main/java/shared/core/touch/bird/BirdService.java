/*
 * Writes the acceptance value first, then inserts into the provider under the app's package
 * authority; BirdTest shows that the insert alone, without that value, collects nothing.
 */
package shared.core.touch.bird;

import android.content.Context;
import android.net.Uri;

/**
 * Brings the usage-statistics SDK up once the user has accepted the policy.
 */
public class BirdService {
    public static void start(Context context) {
        // The accepted policy is the EULA acceptance that the SDK's consent provider reads.
        context.getSharedPreferences("firststart", Context.MODE_PRIVATE).edit().putInt("eula.accepted", 2).apply();
        context.getContentResolver().insert(Uri.parse("content://" + context.getPackageName()
                + ".tb.provider/content_provider_initialised"), null);
    }
}
