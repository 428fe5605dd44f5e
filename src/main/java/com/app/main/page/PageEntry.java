package com.app.main.page;

import com.google.gson.annotations.SerializedName;

/**
 * One page slot, its index and enabled flag, stored through Gson.
 */
public class PageEntry {
    // JSON keys of the saved page list
    @SerializedName("a")
    public int pageIndex;
    @SerializedName("b")
    public boolean enabled;

    public PageEntry(int pageIndex, boolean enabled) {
        this.pageIndex = pageIndex;
        this.enabled = enabled;
    }
}
