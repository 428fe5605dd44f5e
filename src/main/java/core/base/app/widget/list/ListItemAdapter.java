/*
 * Subclasses create holders for each view type and define how rows compare. The adapter maps
 * positions to the list it was given, without copying it, so changes to that list must be followed
 * by the usual notify calls.
 */
package core.base.app.widget.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter over ListItems: the item's type is the view type, and each
 * ListItemViewHolder is bound to the item's data.
 */
public abstract class ListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list; item count, view type and binding read it on each call.
     */
    public final List<ListItem> data;

    public ListItemAdapter(List<ListItem> data) {
        this.data = data;
    }

    public abstract boolean areItemsTheSame(ListItem oldData, ListItem newData);

    public abstract boolean areContentsTheSame(ListItem oldData, ListItem newData);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of other classes are created but left unbound here, so a subclass that binds
        // those itself must override this.
        if (holder instanceof ListItemViewHolder) {
            ((ListItemViewHolder) holder).bind(data.get(position).data);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
