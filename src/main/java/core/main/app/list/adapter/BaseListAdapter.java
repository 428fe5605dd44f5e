/*
 * Keeps the current rows in items, which is never null. setData swaps in a new list and either
 * redraws everything or, with useDiff, lets DiffUtil compare old and new rows through the
 * overridable comparison methods. By default both comparison methods compare data by identity.
 * Click listeners are reattached on each bind and work out the row's position when tapped.
 * clickEnabled silences both callbacks without removing the listeners.
 */
package core.main.app.list.adapter;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over ListItems: the row's view type is the item's, BaseHolder binds the
 * data, and taps and long presses on the holder's click view go to onItemClick and
 * onItemLongClick. With useDiff, setData updates only the rows that changed.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ListItem> items;
    public boolean useDiff;
    public boolean clickEnabled = true;

    public BaseListAdapter(List<ListItem> items) {
        // A null list becomes an empty one, so getItemCount and indexOf never see null.
        this.items = items != null ? items : new ArrayList<ListItem>();
    }

    public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
        // Identity by default: an equal but distinct data object counts as a new row, so DiffUtil
        // removes and inserts it instead of updating it.
        return oldItem.data == newItem.data;
    }

    public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
        return oldItem.data == newItem.data;
    }

    public void onItemClick(View view, int position, Object data) {
    }

    public void onItemLongClick(View view, int position, Object data) {
    }

    public boolean hasFooter() {
        return false;
    }

    public void setData(List<ListItem> data) {
        final List<ListItem> oldItems = items;
        final List<ListItem> newItems = data != null ? data : new ArrayList<ListItem>();
        // items is replaced before the diff is dispatched, so rows rebound by the notifications
        // already read the new list.
        items = newItems;
        if (!useDiff) {
            notifyDataSetChanged();
            return;
        }
        // calculateDiff runs on the calling thread, and its cost grows with the sizes of both
        // lists.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return BaseListAdapter.this.areItemsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return BaseListAdapter.this.areContentsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    public int indexOf(Object data) {
        for (int i = 0; i < items.size(); i++) {
            // Calls equals on the given data, so null data throws NullPointerException; the first
            // match wins, and -1 means absent.
            if (data.equals(items.get(i).data)) {
                return i;
            }
        }
        return -1;
    }

    public void remove(Object data) {
        int index = indexOf(data);
        if (index >= 0) {
            // Only this one row is notified, so the other rows keep their views.
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        BaseHolder baseHolder = (BaseHolder) holder;
        baseHolder.onBind(items.get(position).data);
        View clickView = baseHolder.getClickView();
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so a row moved since binding
                // reports where it is now. While a row is being removed the position is
                // NO_POSITION, and the callback is skipped.
                int pos = holder.getAdapterPosition();
                if (clickEnabled && pos != RecyclerView.NO_POSITION) {
                    onItemClick(v, pos, items.get(pos).data);
                }
            }
        });
        clickView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                if (clickEnabled && pos != RecyclerView.NO_POSITION) {
                    onItemLongClick(v, pos, items.get(pos).data);
                }
                // The long press is always consumed, even when clicks are disabled or the position
                // is gone, so no tap follows it.
                return true;
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((BaseHolder) holder).onRecycled();
    }

    /** The data at position, null when there is none there (as for -1). */
    public Object getItemData(int position) {
        // Out-of-range positions at either end, such as items.size(), give null instead of
        // throwing.
        return position >= 0 && position < items.size() ? items.get(position).data : null;
    }
}
