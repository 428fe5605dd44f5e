/*
 * Describes one tile and builds, once at class load, the list of tiles the user can choose from,
 * using NotificationItems.of to make each one.
 */
package app.core.touch.gesture;

import com.briviren.touchmaster.R;

import java.util.ArrayList;
import java.util.List;

import f.d.d.settings.ActionType;

/**
 * One notification-centre tile: its tile type, the ActionType code it runs, the app component
 * ("pkg/clz") of an app tile (type 38), its icon and its title.
 */
public class GestureTag {
    /**
     * type is the saved tile type, and actionId is the ActionType code the tile runs; the two
     * differ for types 31, 38 and 42.
     */
    public int type;
    public int actionId;
    /**
     * Set by load from the text after the colon, and written back the same way by save.
     */
    public String params;
    public int iconRes;
    public int titleRes;

    public GestureTag(int type, int actionId, int iconRes, int titleRes) {
        this.type = type;
        this.actionId = actionId;
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }

    /** The removal entry among the tile choices. */
    public static final GestureTag NONE = new GestureTag(ActionType.NONE.code, ActionType.NONE.code, R.drawable.ic_nc_tile, R.string.no_action);
    /** The tile choices: NONE, then each available action that NotificationItems shows as a tile. */
    public static final List<GestureTag> ACTIONS = new ArrayList<>();

    static {
        ACTIONS.add(NONE);
        for (ActionType action : ActionType.availableActions()) {
            // Boost, app and play/pause are asked for by their tile type, and every other action
            // by its own code.
            GestureTag tag = NotificationItems.of(action == ActionType.BOOST ? 31 : action == ActionType.APP ? 38
                    : action == ActionType.TOGGLE_PLAY ? 42 : action.code);
            // FLOAT_MENU (31) and TOGGLE_DOT (38) share their codes with the boost and app tiles.
            if (tag != null && tag.actionId == action.code) {
                ACTIONS.add(tag);
            }
        }
    }

    /** A new app tile; its component is set once an app is picked. */
    public static GestureTag defaultValue() {
        // Type 38 maps to ActionType.APP, and params stays null.
        return NotificationItems.of(38);
    }
}
