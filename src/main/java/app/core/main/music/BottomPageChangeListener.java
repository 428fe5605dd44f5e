package app.core.main.music;

import android.app.Activity;
import android.media.session.MediaController;
import android.media.session.MediaSession;

import androidx.viewpager.widget.ViewPager;

import com.briviren.touchmaster.music.MusicActivity;
import com.briviren.touchmaster.music.PlayListActivity;

import java.util.List;

/**
 * Follows the now-playing pager: a swipe to another page skips playback to the queue item that
 * the page stands for.
 */
public class BottomPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public Activity activity;

    public BottomPageChangeListener(MusicActivity activity) {
        this.activity = activity;
    }

    public BottomPageChangeListener(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        MediaController controller = activity.getMediaController();
        List<Integer> pages;
        MediaSession.QueueItem item;
        if (activity instanceof MusicActivity) {
            MusicActivity music = (MusicActivity) activity;
            if (position == music.bottomPosition || music.bottomAdapter == null) {
                return;
            }
            music.bottomPosition = position;
            pages = music.bottomAdapter.playlistIndices;
            item = MusicActivity.getQueueItem(music, pages.get(position));
        } else {
            PlayListActivity list = (PlayListActivity) activity;
            if (position == list.currentIndex || list.bottomAdapter == null) {
                return;
            }
            list.currentIndex = position;
            pages = list.bottomAdapter.indexes;
            item = PlayListActivity.getQueueItem(list, pages.get(position));
        }
        if (controller != null && item != null) {
            controller.getTransportControls().skipToQueueItem(item.getQueueId());
        }
    }
}
