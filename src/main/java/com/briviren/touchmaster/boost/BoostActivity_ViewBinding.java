/*
 * Binds BoostActivity's three views by id in the constructor; Utils.findRequired* fails when a
 * view is missing or has the wrong type. unbind clears those fields and may run only once.
 */
package com.briviren.touchmaster.boost;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.boost.widget.BoostResultLayout;

public class BoostActivity_ViewBinding implements Unbinder {
    public BoostActivity target;

    public BoostActivity_ViewBinding(BoostActivity target, View source) {
        this.target = target;

        target.mBootAnimView = Utils.findRequiredViewAsType(source, R.id.boost, "field 'mBootAnimView'", BoostResultLayout.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", BeyondToolBar.class);
        target.mRootView = Utils.findRequiredView(source, R.id.root, "field 'mRootView'");
    }

    @Override
    public void unbind() {
        BoostActivity target = this.target;
        // target is nulled below, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBootAnimView = null;
        target.mToolBar = null;
        target.mRootView = null;
    }
}
