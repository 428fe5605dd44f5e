/*
 * Forwards every selection of the main music pager, by swipe or by setCurrentItem, to the static
 * MusicActivity.selectPage with the activity and the page position.
 */
package app.core.main.music;

import androidx.viewpager.widget.ViewPager;

import com.briviren.touchmaster.music.MusicActivity;

/**
 * Follows the main pager: the selected page becomes the current page and checks its nav button.
 */
public class MainPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public MusicActivity activity;

    public MainPageChangeListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        MusicActivity.selectPage(activity, position);
    }
}
