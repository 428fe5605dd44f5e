/*
 * Looks up MainActivity's required nav_group RadioGroup in the given view tree and assigns it in
 * the constructor. unbind clears it and may run only once; a second call throws
 * IllegalStateException.
 */
package com.briviren.touchmaster.ui;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briviren.touchmaster.R;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mNavGroup = Utils.findRequiredViewAsType(source, R.id.nav_group, "field 'mNavGroup'", RadioGroup
                .class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavGroup = null;
    }
}
