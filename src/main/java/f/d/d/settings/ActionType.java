/*
 * Lists the actions a gesture can trigger, each with a label string resource and an action code;
 * availableActions returns them in declaration order and drops two of them on older Android
 * versions.
 */
package f.d.d.settings;

import android.os.Build;

import com.briviren.touchmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预定义的动作
 */
public enum ActionType {
    /**
     * Constant names are looked up with valueOf in Prefs.performGesture, so renaming one makes a
     * matching name from GestureSettings throw IllegalArgumentException; code, not ordinal, is
     * passed to AppUtils.runShortcutAction.
     */
    NONE(R.string.no_action, 0),
    FLOAT_MENU(R.string.float_menu, 31), // 显示控制栏
    BACK(R.string.action_back, 6),
    HOME(R.string.action_home, 5),
    BOOST(R.string.boost, 34),
    MUSIC(R.string.menu_music, 41),
    APP(R.string.app, 44),
    SOFT_SETTINGS(R.string.menu_soft_settings, 8),
    RECENT(R.string.action_recent, 9),
    POWER(R.string.action_power, 16),
    SCREEN_CAP(R.string.action_screencap, 3),
    SCREEN_RECORD(R.string.menu_screen_record, 2),
    FLASH_LIGHT(R.string.action_flashlight, 11),
    LOCK(R.string.menu_lock, 13),
    NOTIFICATION(R.string.menu_notification, 17), // 显示通知栏
    VOLUME_UP(R.string.menu_volume_up, 19),
    VOLUME_DOWN(R.string.menu_volume_down, 20),
    TO_TOP(R.string.menu_to_top, 22), // 移动到顶部
    CAMERA(R.string.action_camera, 14), // 相机
    AUTO_CLICK(R.string.autoclick, 24), // 自动连点
    PREV_MUSIC(R.string.prev_music, 35),
    NEXT_MUSIC(R.string.next_music, 36),
    TOGGLE_DOT(R.string.toggle_dot, 38),
    TOGGLE_PLAY(R.string.toggle_play, 39),
    TOGGLE_MUTE(R.string.toggle_mute, 40);

    public int code; //操作代码
    public int labelRes;

    ActionType(int labelRes, int code) {
        this.labelRes = labelRes;
        this.code = code;
    }

    /**
     * 可用的动作列表
     */
    public static List<ActionType> availableActions() {
        ActionType[] actions = values();
        // Each call returns a new ArrayList, sized for the full set of constants.
        List<ActionType> list = new ArrayList<>(actions.length);

        // TO_TOP和AUTO_CLICK仅在api 24及以上可用
        for (ActionType action : actions) {
            // Below API 24 the list holds 23 of the 25 constants; from 24 on it holds all 25.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && (action == TO_TOP || action == AUTO_CLICK)) {
                continue;
            }
            list.add(action);
        }
        return list;
    }

}
