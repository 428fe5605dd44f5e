/*
 * Loads and stores the page list, a JSON array of PageEntry, under the "page" key. getPages falls
 * back to a copy of three default entries, pages 1 to 3, all enabled, when nothing is stored or
 * parsing fails. isPageEnabled and setPageEnabled both read through getPages, and setPageEnabled
 * writes the changed list back with savePages.
 */
package com.app.main.page;

import android.text.TextUtils;

import app.core.lib.common.PrefsStore;
import f.d.d.settings.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PageStore {
    /**
     * getPages hands out copies of these defaults, not this list itself.
     */
    public static List<PageEntry> pages = new ArrayList<>();

    static {
        pages.add(new PageEntry(1, true));
        pages.add(new PageEntry(2, true));
        pages.add(new PageEntry(3, true));
    }

    public static List<PageEntry> getPages() {
        List cachePages;

        String jsonString = PrefsStore.getString("page", null);
        if (TextUtils.isEmpty(jsonString)) {
            cachePages = defaultPages();
        } else {
            try {
                Type listType = new TypeToken<ArrayList<PageEntry>>() {
                }.getType();
                // The list is wrapped unmodifiable, but its entries stay mutable, which
                // setPageEnabled uses. If the JSON is the literal null, fromJson yields null and
                // unmodifiableList throws, landing in the catch.
                cachePages = Collections.unmodifiableList(new Gson().fromJson(jsonString, listType));
            } catch (Exception ex) {
                cachePages = defaultPages();
            }
        }
        return cachePages;
    }

    /** A fresh copy of the defaults, so that changing a page leaves them as they are. */
    private static List<PageEntry> defaultPages() {
        List<PageEntry> copy = new ArrayList<>();
        for (PageEntry entry : pages) {
            copy.add(new PageEntry(entry.pageIndex, entry.enabled));
        }
        return copy;
    }

    public static boolean isPageEnabled(int pageIndex) {
        List currentPageList = PageStore.getPages();
        if (currentPageList != null) {
            Iterator<Object> iter = currentPageList.iterator();
            while (iter.hasNext()) {
                PageEntry entry = (PageEntry) iter.next();
                if (entry.pageIndex == pageIndex) {
                    return entry.enabled;
                }
            }
        }
        // An index not in the list counts as disabled; with the defaults, index 4 returns false.
        return false;
    }

    public static void savePages(List<PageEntry> pageList) {
        Type listType = new TypeToken<ArrayList<PageEntry>>() {
        }.getType();

        String jsonString;
        try {
            jsonString = new Gson().toJson(pageList, listType);
            // Nothing is written if serialisation fails or returns null, so the previously stored
            // value stays.
            if (jsonString == null) {
                return;
            }
        } catch (Exception ex) {
            return;
        }
        Prefs.setStringPref("page", jsonString);
    }

    public static void setPageEnabled(int pageIndex, boolean enabled) {
        List currentPageList = PageStore.getPages();
        if (currentPageList != null) {
            Iterator<Object> iter = currentPageList.iterator();
            do {
                if (!iter.hasNext()) {
                    return;
                }
                PageEntry entry = (PageEntry) iter.next();
                // `continue` jumps to the while(true) check, so scanning goes on; the loop ends
                // only by returning.
                if (entry.pageIndex != pageIndex) {
                    continue;
                }
                // The entry is already in the requested state, so there is no save, and scanning
                // continues for a later entry with the same index.
                if (entry.enabled == enabled) {
                    continue;
                }
                entry.enabled = enabled;
                // Saves the whole list; on the defaults path this is the fresh copy, so the first
                // toggle also writes the other default entries.
                PageStore.savePages(currentPageList);
                return;
            } while (true);
        }
    }
}
