/*
 * Binds the views of MediaBrowserFragment from a root view into its fields, and wires two
 * debounced click handlers that act directly on the fragment's state. The album name click toggles
 * the album panel: it hides the panel when it is visible, and otherwise slides it up while fading
 * in the dim view. The selection layout click either clears the selection or selects every media
 * item, then refreshes rows, menu and count. Both handlers share the fragment's mediaSets,
 * showAnimator, selectedCount, mediaItems, selectedItems, adapter and layoutManager. The album
 * handler reads mMediaSetView and mDimView, which are bound only after it is registered, so it
 * relies on the constructor finishing before any click.
 */
package com.briviren.touchmaster.gallery;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briviren.lib.common.baseact.BeyondToolBar;
import com.briviren.lib.common.mediapicker.MediaSet;
import com.briviren.lib.common.mediapicker.MediaSetView;
import com.briviren.touchmaster.R;

import app.core.lib.common.anim.Interpolators;

import java.util.Iterator;
import java.util.List;

public class MediaBrowserFragment_ViewBinding implements Unbinder {
    public MediaBrowserFragment_ViewBinding(final MediaBrowserFragment target, View source) {
        target.mListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", FrameLayout.class);
        // One lookup serves as both the field value and the click target, which is why the message
        // names the field and the method.
        View view = Utils.findRequiredView(source, R.id.album_name, "field 'mAlbumNameView' and method 'onAlbumNameClick'");
        target.mAlbumNameView = Utils.castView(view, R.id.album_name, "field 'mAlbumNameView'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                List<MediaSet> mediaSets = target.mediaSets;
                // With no album list (null or empty), the click does nothing.
                if (mediaSets != null && !mediaSets.isEmpty()) {
                    if (target.mMediaSetView.getVisibility() == View.VISIBLE) {
                        target.hideMediaSetView();
                    } else {
                        Animator running = target.showAnimator;
                        // Ignore clicks while the album list is still animating
                        if (running == null || !running.isRunning()) {
                            target.mMediaSetView.setVisibility(View.VISIBLE);
                            FrameLayout mediaSetView = target.mMediaSetView;
                            // The panel starts one full panel height below its resting place and
                            // ends at 0; for example, a 600 px panel slides up 600 px.
                            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(mediaSetView, View.TRANSLATION_Y,
                                    mediaSetView.getHeight(), 0.0F);
                            // With a single value, the animator runs from the dim view's current
                            // alpha to 1.
                            ObjectAnimator dimAnimator = ObjectAnimator.ofFloat(target.mDimView, View.ALPHA, 1.0F);
                            AnimatorSet set = new AnimatorSet();
                            set.setInterpolator(Interpolators.STANDARD);
                            set.setDuration(400L);
                            set.playTogether(slideAnimator, dimAnimator);
                            // Kept so that the next click can test isRunning on it.
                            target.showAnimator = set;
                            set.start();
                        }
                    }
                }
            }
        });
        target.mMediaSetView = Utils.findRequiredViewAsType(source, R.id.set, "field 'mMediaSetView'", MediaSetView.class);
        target.mDimView = Utils.findRequiredView(source, R.id.dim, "field 'mDimView'");
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", BeyondToolBar.class);
        view = Utils.findRequiredView(source, R.id.sel_layout, "field 'mSelLayout' and method 'onSelLayoutClick'");
        target.mSelLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // When every item is already counted as selected, the click works as "clear";
                // otherwise it works as "select all".
                if (target.selectedCount == com.briviren.touchmaster.app.support.utils.Utils.size(target.mediaItems)) {
                    // Everything is already selected: clear the selection
                    target.clearSelection();
                } else {
                    // selectedCount is set to the full item count inside the condition. Items are
                    // keyed by path, so items sharing a path leave one map entry.
                    if ((target.selectedCount = com.briviren.touchmaster.app.support.utils.Utils.size(target.mediaItems)) > 0) {
                        List<MediaBrowserFragment.MediaItem> items = target.mediaItems;
                        if (items != null) {
                            for (MediaBrowserFragment.MediaItem item : items) {
                                target.selectedItems.put(item.getPath(), item);
                            }
                        }
                    }
                    List<MediaBrowserFragment.MediaItem> items = target.mediaItems;
                    if (items != null) {
                        Iterator<MediaBrowserFragment.MediaItem> iterator = items.iterator();
                        while (iterator.hasNext()) {
                            // Sets the flag on each model item, so rows that are rebound later
                            // show as selected.
                            iterator.next().selected = true;
                        }
                    }
                    // Update visible holders directly, the rest through the adapter
                    int first = target.layoutManager.findFirstVisibleItemPosition();
                    int last = target.layoutManager.findLastVisibleItemPosition();
                    // Rows above the first visible one are refreshed through the adapter; for
                    // example, with first at 5 that covers positions 0 to 4. When first is 0 there
                    // are none.
                    if (first > 0) {
                        target.adapter.notifyItemRangeChanged(0, first);
                    }
                    for (; first <= last; first++) {
                        // Visible rows get their icon shown in place, without a rebind; holders of
                        // any other type are skipped.
                        RecyclerView.ViewHolder holder = target.mListView.findViewHolderForAdapterPosition(first);
                        if (holder instanceof MediaBrowserFragment.MediaItemHolder) {
                            ((MediaBrowserFragment.MediaItemHolder) holder).selIconView.setVisibility(View.VISIBLE);
                        }
                    }
                    // Covers the items after the last visible one. For example, with 50 items and
                    // last at 19, it passes start 20 and count 30.
                    if (last < target.adapter.getItemCount() - 1) {
                        MediaBrowserFragment.MediaAdapter adapter = target.adapter;
                        adapter.notifyItemRangeChanged(last + 1, adapter.getItemCount() - last - 1);
                    }
                    // The menu and count are refreshed after all flags and the map are updated.
                    target.updateMenuVisibility();
                    target.updateSelectionCount();
                }
            }
        });
        target.mSelTextView = Utils.findRequiredViewAsType(source, R.id.sel_text, "field 'mSelTextView'", TextView.class);
    }

    /**
     * Does nothing, so the fields bound on the target stay set.
     */
    @Override
    public void unbind() {
    }
}
