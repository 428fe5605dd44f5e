/*
 * Connects AutoClickActivity's two clickable rows to onStreamListClick and onParamsClick while
 * ButterKnife.bind runs in onCreate. findRequiredView throws, using the given description, if an
 * id is missing from the layout. DebouncingOnClickListener ignores a second click that arrives too
 * soon after the first.
 */
package com.briviren.touchmaster.autoclick.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.touchmaster.R;

public class AutoClickActivity_ViewBinding implements Unbinder {
    public AutoClickActivity_ViewBinding(final AutoClickActivity target, View source)
    {
        Utils.findRequiredView(source, R.id.layout_stream_list, "method 'onStreamListClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onStreamListClick();
            }
        });
        Utils.findRequiredView(source, R.id.layout_params, "method 'onParamsClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.onParamsClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
