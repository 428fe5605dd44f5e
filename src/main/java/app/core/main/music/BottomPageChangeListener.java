/*
 * Turns a swipe on the bottom now-playing pager into a queue skip. The page position is stored on
 * whichever activity owns the pager, then mapped through that adapter's index list to a playlist
 * index. The matching queue item is then played through the media controller.
 */
package app.core.main.music;

import android.app.Activity;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;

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
        // Without a controller or its extras nothing is done. A missing PLAYLIST_INDEX reads as 0,
        // so page 0 then counts as set by the screen.
        Bundle extras = controller == null ? null : controller.getExtras();
        // The screens move the pager to PLAYLIST_INDEX themselves; only another page is a swipe.
        if (extras == null || position == extras.getInt("PLAYLIST_INDEX")) {
            return;
        }
        List<Integer> pages;
        MediaSession.QueueItem item;
        if (activity instanceof MusicActivity) {
            MusicActivity music = (MusicActivity) activity;
            music.bottomPosition = position;
            // pages maps a pager position to a playlist index, so position must be below its size.
            pages = music.bottomAdapter.playlistIndices;
            item = MusicActivity.getQueueItem(music, pages.get(position));
        } else {
            PlayListActivity list = (PlayListActivity) activity;
            list.currentIndex = position;
            pages = list.bottomAdapter.indexes;
            item = PlayListActivity.getQueueItem(list, pages.get(position));
        }
        // A playlist index with no queue item leaves playback as it is, though the stored position
        // has already moved.
        if (item != null) {
            controller.getTransportControls().skipToQueueItem(item.getQueueId());
        }
    }
}
