/*
 * Maps each post-save action code to the string resource of its label; any code other than 2,
 * including unknown ones, gets the save label.
 */
package app.core.common.base.capture.options;

import com.briviren.touchmaster.R;

/**
 * What happens after a screenshot is saved: 1 nothing more, 2 it opens in the editor.
 */
public class CapActionOptions {
    public static final int[] actions = {1, 2};
    public static String[] labels;

    public static int labelResOf(int action) {
        return action == 2 ? R.string.cap_action_edit : R.string.cap_action_save;
    }
}
