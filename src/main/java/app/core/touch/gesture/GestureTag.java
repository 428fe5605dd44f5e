package app.core.touch.gesture;

/**
 * One notification-centre tile: its tile type, the ActionType code it runs, the app component
 * ("pkg/clz") of an app tile (type 38), its icon and its title.
 */
public class GestureTag {
    public int type;
    public int actionId;
    public String params;
    public int iconRes;
    public int titleRes;

    public GestureTag(int type, int actionId, int iconRes, int titleRes) {
        this.type = type;
        this.actionId = actionId;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
