/*
 * Turns the saved tile string into tiles and back. load splits and parses the entries and asks of
 * for each one, and save joins the types and params into the same form.
 */
package app.core.touch.gesture;

import com.briviren.touchmaster.R;

import java.util.ArrayList;
import java.util.List;

import app.core.lib.common.PrefsStore;
import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;

/**
 * The saved notification-centre tiles. Pref "nc_items" lists tile types separated by commas, an
 * app tile as "38:pkg/clz". Tile types are ActionType codes, except the boost tile (31), the app
 * tile (38) and the play/pause tile (42).
 */
public class NotificationItems {
    public static final String DEFAULT_ITEMS = "3,11,31,42,19,20";

    public static List<GestureTag> load() {
        List<GestureTag> items = new ArrayList<>();
        for (String entry : PrefsStore.getString("nc_items", DEFAULT_ITEMS).split(",")) {
            // Limit 2 keeps any further colons inside the params.
            String[] parts = entry.trim().split(":", 2);
            // Entries that are not plain digits, such as the empty one in "3,,11", are skipped,
            // and so are unknown types.
            GestureTag tag = parts[0].matches("\\d+") ? of(Integer.parseInt(parts[0])) : null;
            if (tag != null) {
                tag.params = parts.length > 1 ? parts[1] : null;
                items.add(tag);
            }
        }
        return items;
    }

    /** The tile of the given type, or null for an unknown type. */
    public static GestureTag of(int type) {
        // Type 39 is looked up as code -1, and any type other than 31, 38, 42 and 39 is taken as
        // its own ActionType code.
        int code = type == 31 ? ActionType.BOOST.code : type == 38 ? ActionType.APP.code
                : type == 42 ? ActionType.TOGGLE_PLAY.code : type == 39 ? -1 : type;
        for (ActionType action : ActionType.values()) {
            // NONE never becomes a tile, so of returns null for its code.
            if (action.code == code && action != ActionType.NONE) {
                // All tiles share one icon; the title is the action's label.
                return new GestureTag(type, code, R.drawable.ic_nc_tile, action.labelRes);
            }
        }
        return null;
    }

    /** Saves the tiles in the form load reads; null saves no tiles. */
    public static void save(List<GestureTag> items) {
        StringBuilder value = new StringBuilder();
        for (GestureTag item : items == null ? new ArrayList<GestureTag>() : items) {
            // Commas go only between entries, so a params value holding a comma would be split on
            // load.
            if (value.length() > 0) {
                value.append(',');
            }
            value.append(item.type);
            if (item.params != null) {
                value.append(':').append(item.params);
            }
        }
        Prefs.setStringPref("nc_items", value.toString());
    }
}
