/*
 * Base view holder for BaseItemAdapter: the adapter calls bind with each item's data and position,
 * and subclasses draw it.
 */
package app.shared.main.ui.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a BaseItemAdapter item; bind shows the item's data.
 */
public abstract class BaseItemHolder extends RecyclerView.ViewHolder {
    /**
     * Not set by bind; it holds only what setItem was last given.
     */
    public Object item;

    public BaseItemHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Object data, int position);

    public void setItem(Object item) {
        this.item = item;
    }

    public Context getContext() {
        return itemView.getContext();
    }
}
