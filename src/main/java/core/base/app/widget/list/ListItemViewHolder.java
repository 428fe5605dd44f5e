/*
 * Keeps the last bound data in item; subclasses can extend bind to show it, since ListItemAdapter
 * calls bind on each binding.
 */
package core.base.app.widget.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row holder that shows the data of its ListItem.
 */
public class ListItemViewHolder extends RecyclerView.ViewHolder {
    public Object item;

    public ListItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Object data) {
        item = data;
    }
}
