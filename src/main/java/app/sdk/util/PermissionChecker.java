/*
 * Checks each of four fixed permissions for the calling process or the app itself and packs the
 * results into a long.
 */
package app.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The permissions that bear on the SDK's data, as a bitmask: bit n is set when PERMISSIONS[n] is
 * granted.
 */
public class PermissionChecker {
    /**
     * The array order defines the bits, so reordering or inserting entries changes the meaning of
     * flags already produced.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE};

    public long grantedPermissionFlags(Context context) {
        long flags = 0;
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (context.checkCallingOrSelfPermission(PERMISSIONS[i]) == PackageManager.PERMISSION_GRANTED) {
                // Example: with READ_PHONE_STATE and ACCESS_NETWORK_STATE granted, bits 0 and 3
                // are set and the result is 9.
                flags |= 1L << i;
            }
        }
        return flags;
    }
}
