package com.briviren.touchmaster.music;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.briviren.touchmaster.R;

import d.b.b_2;
import d.b.c_2;

/**
 * Assigns the list, loading view, pager and both buttons to the activity. Taps on play call
 * onBottomPlayIconClick, and taps on repeat_mode call onRepeatButtonClick. The field names in the
 * strings must match the activity's fields.
 */
public class PlayListActivity_ViewBinding implements Unbinder {
    public PlayListActivity_ViewBinding(PlayListActivity target, View source) {
        target.mRecyclerView = c_2.b(source, android.R.id.
                list, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingView = c_2.a(source, R.id.
                loading, "field 'mLoadingView'");
        target.mBottomPager = c_2.b(source,
                R.id.bottom_pager, "field 'mBottomPager'", ViewPager.class);
        View view = c_2.a(source, R.id.
                play, "field 'mBottomPlayView' and method 'onBottomPlayIconClick'");
        target.mBottomPlayView = c_2.a(view, R.id.
                play, "field 'mBottomPlayView'", ImageView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.onBottomPlayIconClick();
            }
        });
        view = c_2.a(source, R.id.
                repeat_mode, "field 'mRepeatButton' and method 'onRepeatButtonClick'");
        target.mRepeatButton = c_2.a(view, R.id.
                repeat_mode, "field 'mRepeatButton'", ImageView.class);
        view.setOnClickListener(new b_2() {
            @Override
            public void a(View clickedView) {
                target.onRepeatButtonClick();
            }
        });
    }
}
