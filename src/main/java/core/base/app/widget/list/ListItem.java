/*
 * Pairs a row's view type with its data; wrap gives each element the same type, keeps the order
 * and returns a new list.
 */
package core.base.app.widget.list;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a ListItemAdapter: its view type and its data.
 */
public class ListItem {
    public int type;
    public Object data;

    /**
     * An empty list gives an empty result; a null list throws NullPointerException.
     */
    public static List<ListItem> wrap(List<?> data, int type) {
        List<ListItem> items = new ArrayList<>();
        for (Object o : data) {
            ListItem item = new ListItem();
            item.type = type;
            item.data = o;
            items.add(item);
        }
        return items;
    }
}
