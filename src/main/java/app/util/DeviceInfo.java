/*
 * Holds one process-wide instance, created when the class loads, whose ip field any caller can
 * read or set.
 */
package app.util;

/**
 * Facts about this device that the ad rules read; ip is filled from the stored "ip" on first use.
 */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();
    public String ip;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }
}
