/*
 * Delegates to CapActionOptions.labelResOf and returns a string resource id, not text.
 */
package shared.core.lib.action.ui.label;

import app.core.common.base.capture.options.CapActionOptions;

/**
 * The label of an after-capture action.
 */
public class ActionText {
    public static int label(int capAction) {
        return CapActionOptions.labelResOf(capAction);
    }
}
