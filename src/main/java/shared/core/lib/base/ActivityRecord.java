/*
 * The one shared instance is made when Holder is first used; both fields start null.
 */
package shared.core.lib.base;

/**
 * The classes of the last two screens started.
 */
public class ActivityRecord {
    public Class primaryClass;
    public Class secondaryClass;

    public static class Holder {
        public static final ActivityRecord record = new ActivityRecord();
    }
}
