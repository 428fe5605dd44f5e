/*
 * Binds a boost result screen at construction so the inherited activity field is set from the
 * start.
 */
package app.boost;

import com.briviren.touchmaster.boost.BoostActivity;

/**
 * The result layout's listener: the result screen that takes the next step when the layout ends.
 */
public class BoostListener extends BoostHolder {
    public BoostListener(BoostActivity activity) {
        this.activity = activity;
    }
}
