/*
 * Keeps one overlay per edge in a process-wide singleton and shows or hides each one from the
 * saved settings. start reads the three saved actions and runs update for each edge. stop hides
 * all the overlays but keeps them. update creates an overlay only the first time it is wanted and
 * reuses it after that.
 */
package common.core.app.gesture;

import android.content.Context;

import com.briviren.touchmaster.app.TouchApp;

import app.util.ScreenUtils;
import common.base.lib.app.rom.WindowTypes;
import f.d.d.settings.ActionType;

/**
 * The edge-swipe overlays. With ges_enable on, each edge whose saved action is not NONE gets an
 * overlay: left (1), right (2) and, on a screen without a navigation bar, bottom (3).
 */
public class GestureService {
    public GestureOverlay leftOverlay;
    public GestureOverlay rightOverlay;
    public GestureOverlay bottomOverlay;

    public static class Holder {
        /**
         * Created the first time Holder is touched, which the JVM does once and without races.
         */
        public static final GestureService INSTANCE = new GestureService();
    }

    public Context getContext() {
        return TouchApp.getAppContext();
    }

    public void start() {
        // The saved names must match ActionType constants, or valueOf throws
        // IllegalArgumentException.
        setLeftAction(ActionType.valueOf(GestureSettings.getLeftGesture()));
        setRightAction(ActionType.valueOf(GestureSettings.getRightGesture()));
        refreshBottomAction();
    }

    public void stop() {
        for (GestureOverlay overlay : new GestureOverlay[]{leftOverlay, rightOverlay, bottomOverlay}) {
            if (overlay != null) {
                overlay.hide();
            }
        }
    }

    public void setLeftAction(ActionType action) {
        leftOverlay = update(leftOverlay, 1, action);
    }

    public void setRightAction(ActionType action) {
        rightOverlay = update(rightOverlay, 2, action);
    }

    public void refreshBottomAction() {
        // With a navigation bar, the bottom edge is treated as NONE, so its overlay is hidden.
        ActionType action = ScreenUtils.hasNavigationBar(getContext()) ? ActionType.NONE : ActionType.valueOf(GestureSettings.getBottomGesture());
        bottomOverlay = update(bottomOverlay, 3, action);
    }

    private GestureOverlay update(GestureOverlay overlay, int type, ActionType action) {
        // An edge shows only when gestures are on, its action is not NONE and overlays are
        // permitted. Failing any one of these hides an existing overlay.
        boolean wanted = GestureSettings.isGestureEnabled() && action != ActionType.NONE && WindowTypes.hasPermission(getContext());
        if (overlay == null && wanted) {
            overlay = new GestureOverlay(getContext(), type);
        }
        if (overlay != null) {
            if (wanted) {
                overlay.show();
            } else {
                overlay.hide();
            }
        }
        return overlay;
    }
}
