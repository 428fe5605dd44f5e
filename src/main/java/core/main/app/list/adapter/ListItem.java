/*
 * Pairs a row's data object with an integer view type, and can wrap a whole list of items under
 * one shared type.
 */
package core.main.app.list.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a BaseListAdapter: its data and its view type.
 */
public class ListItem {
    public Object data;
    public int viewType;

    public ListItem(Object data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }

    /**
     * A null list gives a new empty list, never null; every item, null ones included, becomes its
     * own row with the same viewType.
     */
    public static List<ListItem> wrapAll(List<?> items, int viewType) {
        List<ListItem> list = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                list.add(new ListItem(item, viewType));
            }
        }
        return list;
    }
}
