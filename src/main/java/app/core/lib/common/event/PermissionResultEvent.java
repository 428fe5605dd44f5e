/*
 * Stores both maps as given, without copying, so changes their creator makes later show through;
 * each is keyed by permission name.
 */
package app.core.lib.common.event;

import java.util.Map;

/**
 * The answer to a permission request: per permission, whether it may still be asked for
 * (rationaleMap) and whether it is granted (resultMap); from names the asker.
 */
public class PermissionResultEvent {
    public final Map<String, Boolean> rationaleMap;
    public final Map<String, Boolean> resultMap;
    public final int from;

    public PermissionResultEvent(Map<String, Boolean> rationaleMap, Map<String, Boolean> resultMap, int from) {
        this.rationaleMap = rationaleMap;
        this.resultMap = resultMap;
        this.from = from;
    }
}
