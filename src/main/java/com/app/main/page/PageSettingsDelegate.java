/*
 * Holds the PageAdapter it was created with as a PageListener and adds no behaviour beyond that
 * reference.
 */
package com.app.main.page;

import com.briviren.touchmaster.page.PageSettingsActivity;

public class PageSettingsDelegate implements PageSettingsActivity.PageListener {

    public final PageSettingsActivity.PageAdapter owner;

    public PageSettingsDelegate(PageSettingsActivity.PageAdapter pageAdapter) {
        this.owner = pageAdapter;
    }
}
