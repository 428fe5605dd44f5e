/*
 * Keeps the shown list in items, which the constructor stores by reference, so add, insert, remove
 * and replace also change the caller's list. Subclasses create holders per view type, and those
 * holders must extend BaseItemHolder. Binding passes each wrapper's data to its holder and
 * attaches a listener that finds the item at click time.
 */
package app.shared.main.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter over wrapped items: the item's view type picks the holder that onCreateViewHolder
 * creates, and a click on an item reaches onItemClick. Each change notifies just the item it
 * touches, so holders keep their adapter positions until the next layout.
 */
public abstract class BaseItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with whoever passed it in; a change made outside the methods below needs its own
     * notify call, or the view and the list disagree.
     */
    public List<ItemWrapper> items;
    /** The items being edited while isEditable() is true. */
    public EditBuffer editBuffer;
    public boolean dragEnabled;

    public static class EditBuffer {
        public List<ItemWrapper> items;
    }

    public BaseItemAdapter(List<ItemWrapper> items) {
        this.items = items;
    }

    public abstract boolean areContentsTheSame(ItemWrapper oldItem, ItemWrapper newItem);

    public abstract boolean areItemsTheSame(ItemWrapper oldItem, ItemWrapper newItem);

    public abstract boolean isEditable();

    public abstract void onItemClick(View view, int pos, ItemWrapper item);

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((BaseItemHolder) holder).bind(items.get(position).data, position);
        // The listener is replaced on every bind, so a recycled holder never keeps an old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from bind, because items may have
                // moved since. During a pending layout it can be NO_POSITION (-1), and getItem
                // then hands onItemClick a null item.
                int pos = holder.getAdapterPosition();
                onItemClick(v, pos, getItem(pos));
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ItemWrapper getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<ItemWrapper> getItems() {
        return items;
    }

    public void addItem(ItemWrapper item) {
        items.add(item);
        // The new item sits at the old size, which is now size - 1.
        notifyItemInserted(items.size() - 1);
    }

    public void insertItem(int position, ItemWrapper item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        // Removes by index, because position is an int.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void replaceItem(int position, ItemWrapper item) {
        items.set(position, item);
        notifyItemChanged(position);
    }
}
