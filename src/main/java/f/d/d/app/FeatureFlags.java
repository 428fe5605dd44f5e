/*
 * Two static switches, both false at start, that any code may set.
 */
package f.d.d.app;

public class FeatureFlags
{
    public static boolean overlayEnabled =false;
    public static boolean debugEnabled =false;
}
