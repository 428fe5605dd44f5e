/*
 * Pairs an item's data with the view type the adapter reports for it.
 */
package app.shared.main.ui.list;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a BaseItemAdapter: its data and the view type that picks its holder.
 */
public class ItemWrapper<T> {
    public T data;
    public int viewType;

    public ItemWrapper(T data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }

    /**
     * Example: three strings with viewType 2 give three wrappers of type 2 in the same order. The
     * result is presized to the input, and an empty input gives an empty list.
     */
    public static List<ItemWrapper> wrapAll(List<?> list, int viewType) {
        List<ItemWrapper> result = new ArrayList<>(list.size());
        for (Object data : list) {
            result.add(new ItemWrapper<>(data, viewType));
        }
        return result;
    }
}
