package shared.core.touch.bird;

import android.content.Context;

/**
 * Brings the usage-statistics SDK up once the user has accepted the policy.
 */
public class BirdService {
    public static void start(Context context) {
    }
}
