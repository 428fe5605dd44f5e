/*
 * Lists the saved click streams held by the StreamCache singleton. refreshStreamList shows exactly
 * one of the recycler, progress and empty views: loading while the cache is unloaded, the list
 * when streams exist, and the empty view otherwise. While unloaded it also calls load. Each
 * StreamCacheEvent, delivered on the main thread through EventBus, runs refreshStreamList again.
 * Each refresh that finds streams wraps them as ListItems of type 1 in a new StreamAdapter, whose
 * callbacks match items by stream id and compare contents with equals.
 */
package com.briviren.touchmaster.autoclick.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.briviren.touchmaster.R;

import core.base.app.autoclick.engine.AutoClickManager;
import core.base.app.autoclick.engine.model.ClickStream;
import core.base.app.autoclick.engine.stream.StreamCacheEvent;
import core.base.app.autoclick.engine.stream.cache.StreamCache;
import core.base.app.autoclick.ui.StreamButtonClickListener;
import core.base.app.autoclick.ui.StreamClickListener;
import core.base.app.widget.list.ListItem;
import core.base.app.widget.list.ListItemAdapter;
import core.base.app.widget.list.ListItemViewHolder;
import shared.core.lib.base.activity.BaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoClickStreamListActivity extends BaseActivity {
    /**
     * These three views and the recycler are filled by AutoClickStreamListActivity_ViewBinding
     * during ButterKnife.bind, so they are null before that call.
     */
    public View mEmptyView;
    /**
     * Replaced with a new instance on every refresh that finds streams; never reused across
     * refreshes.
     */
    public AutoClickStreamListActivity.StreamAdapter adapter;
    public View mLoadingView;
    public RecyclerView mRecyclerView;

    /**
     * Holds the views of one stream row, looked up by framework ids inside
     * autoclick_item_stream_list.
     */
    public class StreamViewHolder extends ListItemViewHolder {
        public View buttonView;
        public View contentView;
        public ImageView iconView;
        public TextView titleView;

        public StreamViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(android.R.id.content);
            iconView = itemView.findViewById(android.R.id.icon);
            titleView = itemView.findViewById(android.R.id.title);
            buttonView = itemView.findViewById(android.R.id.button1);
        }

        @Override
        public void bind(Object data) {
            ClickStream stream = (ClickStream) data;
            item = stream;
            if (stream != null) {
                // A click on the row body and a click on the side button go to separate listeners,
                // each given this holder and the stream.
                contentView.setOnClickListener(new StreamClickListener(this, stream));
                titleView.setText(stream.name);
                iconView.setImageResource(R.drawable.ic_main_click);
                buttonView.setOnClickListener(new StreamButtonClickListener(this, stream));
            }
        }
    }

    public class StreamAdapter extends ListItemAdapter {
        public StreamAdapter(List<ListItem> data) {
            super(data);
        }

        @Override
        public boolean areItemsTheSame(ListItem oldData, ListItem newData) {
            // Only two type-1 items can be the same item; their ids are compared with
            // TextUtils.equals, which also treats two null ids as equal.
            int type = oldData.type;
            if (type == newData.type && type == 1) {
                ClickStream oldStream = (ClickStream) oldData.data;
                ClickStream newStream = (ClickStream) newData.data;
                return TextUtils.equals(oldStream.id, newStream.id);
            }
            return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Any view type other than 1 returns null; refreshStreamList only creates type-1
            // items.
            if (viewType != 1) {
                return null;
            }
            return new StreamViewHolder(getLayoutInflater()
            .inflate(R.layout.autoclick_item_stream_list, parent, false));
        }

        @Override
        public boolean areContentsTheSame(ListItem oldData, ListItem newData) {
            int type = oldData.type;
            if (type == newData.type && type == 1) {
                ClickStream oldStream = (ClickStream) oldData.data;
                ClickStream newStream = (ClickStream) newData.data;
                // Contents count as unchanged only when ClickStream.equals says so; other types
                // never match.
                return oldStream.equals(newStream);
            }
            return false;
        }
    }

    public final void refreshStreamList()
    {
        // While the cache is unloaded, only the progress view is visible. handleStreamCacheEvent
        // calls this method again when an event arrives.
        if (!StreamCache.INSTANCE.isLoaded()) {
            StreamCache.INSTANCE.load();
            mRecyclerView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        } else {
            List<ClickStream> streams = StreamCache.INSTANCE.getStreams();
            // A null or empty list shows the empty view and leaves the previous adapter in place.
            if (streams != null && !streams.isEmpty()) {
                mRecyclerView.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                // Type 1 here must match the type the adapter checks in its diff callbacks and
                // onCreateItemViewHolder.
                List<ListItem> list = ListItem.wrap(streams, 1);
                adapter = new StreamAdapter(list);
                mRecyclerView.setAdapter(adapter);
            } else {
                mRecyclerView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_autoclick_streamlist);
        ButterKnife.bind(this);
        // Vertical, non-reversed layout; must be set before refreshStreamList attaches an adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Registered before the first refresh starts the load, so its event is not lost, and
        // unregistered in onDestroy. Events therefore still arrive while the activity is stopped.
        EventBus.getDefault().register(this);
        refreshStreamList();
    }

    /**
     * Runs on the main thread because refreshStreamList changes view visibility and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStreamCacheEvent(StreamCacheEvent event) {
        refreshStreamList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.autoclick_streamlist, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends event delivery; without it the bus would keep this destroyed activity registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Any item returns true; only the start item has an effect here.
        if (id == R.id.start) {
            AutoClickManager.getInstance().start();
        }
        super.onOptionsItemSelected(item);
        return true;
    }
}
