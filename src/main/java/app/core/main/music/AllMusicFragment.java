/*
 * onCreateView inflates the list and wires the grant button, then either shows songs at once or
 * asks for storage access. The answer arrives in onRequestPermissionsResult, which on a grant
 * starts the playback service and shows songs, and otherwise replaces the loading view with the
 * permission layout. showSongs reads every song from MediaPlaybackService on the calling thread,
 * wraps each as a media item, and list taps pass the item's media id to the activity's
 * MediaController.
 */
package app.core.main.music;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.music.MediaPlaybackService;
import com.briviren.touchmaster.music.PlayListActivity;

import app.common.AppUtils;
import core.main.app.list.adapter.BaseListAdapter;
import core.main.app.list.adapter.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The all-music page: every song, a tap plays it. Without storage access it asks for it, and shows
 * the permission view until it is granted.
 */
public class AllMusicFragment extends BaseMusicFragment {
    public RecyclerView mRecyclerView;
    public View mLoadingView;
    public View mPermissionLayout;

    @Override
    public String getPageTitle(Context context) {
        return context.getString(R.string.music_all);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_list, container, false);
        mRecyclerView = view.findViewById(android.R.id.list);
        mLoadingView = view.findViewById(R.id.loading);
        mPermissionLayout = view.findViewById(R.id.permission_layout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        view.findViewById(R.id.grant).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request code as the automatic request below, so both answers reach the same
                // handler.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        });
        if (AppUtils.hasPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Access is already granted here, so the list shows without any prompt.
            showSongs();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A request that is interrupted returns empty arrays, which this treats as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MediaPlaybackService.start(requireContext());
            showSongs();
        } else {
            mLoadingView.setVisibility(View.GONE);
            mPermissionLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showSongs() {
        List<MediaBrowser.MediaItem> songs = new ArrayList<>();
        // Loading runs synchronously; from onCreateView or the permission callback that is the
        // main thread.
        for (MediaMetadata song : MediaPlaybackService.loadSongs(requireContext(), null, null)) {
            songs.add(MediaPlaybackService.toItem(song));
        }
        mLoadingView.setVisibility(View.GONE);
        // Both state views are hidden once the list is ready, so a later grant also clears the
        // permission layout.
        mPermissionLayout.setVisibility(View.GONE);
        mRecyclerView.setAdapter(new BaseListAdapter(ListItem.wrapAll(songs, 1)) {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row is given the host activity along with the inflated item layout.
                return new PlayListActivity.SongViewHolder(getLayoutInflater().inflate(R.layout.item_music_all, parent, false),
                        requireActivity());
            }

            @Override
            public void onItemClick(View view, int position, Object data) {
                // getMediaController is null until the activity sets one, and then a tap does
                // nothing.
                MediaController controller = requireActivity().getMediaController();
                if (controller != null) {
                    controller.getTransportControls().playFromMediaId(((MediaBrowser.MediaItem) data).getMediaId(), null);
                }
            }
        });
    }
}
