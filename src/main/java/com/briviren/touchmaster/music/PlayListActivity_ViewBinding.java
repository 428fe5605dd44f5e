/*
 * Binds PlayListActivity's list, loading view, bottom pager, play button and repeat button by id,
 * and routes clicks on the play and repeat views to onBottomPlayIconClick and onRepeatButtonClick.
 * It runs when ButterKnife.bind is called in onCreate.
 */
package com.briviren.touchmaster.music;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlayListActivity_ViewBinding implements Unbinder {
    public PlayListActivity_ViewBinding(PlayListActivity target, View source) {
        // Each required lookup throws if the id is missing from the layout, naming the field from
        // the given description.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, android.R.id.
                list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.
                loading, "field 'mLoadingView'");
        target.mBottomPager = Utils.findRequiredViewAsType(source,
                R.id.bottom_pager, "field 'mBottomPager'", ViewPager.class);
        View view = Utils.findRequiredView(source, R.id.
                play, "field 'mBottomPlayView' and method 'onBottomPlayIconClick'");
        target.mBottomPlayView = Utils.castView(view, R.id.
                play, "field 'mBottomPlayView'", ImageView.class);
        // The debouncing listener suppresses rapid repeat clicks, so one tap sends one play or
        // pause command.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBottomPlayIconClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.
                repeat_mode, "field 'mRepeatButton' and method 'onRepeatButtonClick'");
        target.mRepeatButton = Utils.castView(view, R.id.
                repeat_mode, "field 'mRepeatButton'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRepeatButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
