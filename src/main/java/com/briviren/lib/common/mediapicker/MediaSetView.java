/*
 * Wraps a ListView fed by an inline BaseAdapter that reads the mediaSets field directly. setData
 * swaps in a list and refreshes the rows, and setPhotoLoader supplies cover loading. Row taps go
 * through onItemClick to the callback's onAlbumSelected.
 */
package com.briviren.lib.common.mediapicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briviren.touchmaster.R;
import com.vendor.lib.common.photo.PhotoLoader;

import java.util.List;

/**
 * The album panel: one row per album with its cover, name and count. A tap on a row reports the
 * album to the callback.
 */
public class MediaSetView extends FrameLayout implements AdapterView.OnItemClickListener {
    public interface Callback {
        void onAlbumSelected(MediaSet mediaSet);

        void onBackClick();
    }

    public Callback callback;
    public PhotoLoader photoLoader;
    public List<MediaSet> mediaSets;
    public ListView listView;
    /**
     * Reads mediaSets at call time instead of keeping its own copy, so every change to the list
     * needs notifyDataSetChanged.
     */
    public final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list shows as empty, so the view can be attached before setData.
            return mediaSets == null ? 0 : mediaSets.size();
        }

        @Override
        public Object getItem(int position) {
            return mediaSets.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable across data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a convertView is reused, and a row is inflated only when none is
            // passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_media_set, parent, false);
            }
            MediaSet mediaSet = mediaSets.get(position);
            ((TextView) convertView.findViewById(android.R.id.title)).setText(mediaSet.name);
            ((TextView) convertView.findViewById(android.R.id.summary)).setText(String.valueOf(mediaSet.count));
            ImageView imageView = convertView.findViewById(R.id.image);
            // Without a loader or a cover path the image is cleared, so a recycled row never keeps
            // another album's cover.
            if (photoLoader != null && mediaSet.coverPath != null) {
                photoLoader.load(imageView, mediaSet.coverPath);
            } else {
                imageView.setImageDrawable(null);
            }
            return convertView;
        }
    };

    public MediaSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        addView(listView);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setPhotoLoader(PhotoLoader photoLoader) {
        this.photoLoader = photoLoader;
    }

    /**
     * Keeps a reference to the caller's list itself, so later edits to it show only after another
     * refresh.
     */
    public void setData(List<MediaSet> mediaSets) {
        this.mediaSets = mediaSets;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps made before a callback is set are ignored.
        if (callback != null) {
            callback.onAlbumSelected(mediaSets.get(position));
        }
    }
}
