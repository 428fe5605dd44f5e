/*
 * Reads the edge-swipe switch and the ActionType name saved for each edge.
 */
package common.core.app.gesture;

import app.core.lib.common.PrefsStore;

/**
 * The actions (ActionType names) chosen for the left, right and bottom edge swipes.
 */
public class GestureSettings {
    public static String getLeftGesture() {
        // An unsaved edge defaults to "NONE", which GestureService treats as no overlay.
        return PrefsStore.getString("left_ges_action", "NONE");
    }

    public static String getRightGesture() {
        return PrefsStore.getString("right_ges_action", "NONE");
    }

    public static String getBottomGesture() {
        return PrefsStore.getString("bottom_ges_action", "NONE");
    }

    public static boolean isGestureEnabled() {
        return PrefsStore.getBoolean("ges_enable", false);
    }
}
