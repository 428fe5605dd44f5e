/*
 * Ties an ItemTouchListener to the PageAdapter passed in; the class only keeps that reference in a
 * final field.
 */
package com.app.main.page;

import com.briviren.touchmaster.page.PageSettingsActivity;

import com.app.main.widget.drag.ItemTouchListener;

public class PageSettingsForwarder implements ItemTouchListener {

    public final PageSettingsActivity.PageAdapter owner;

    public PageSettingsForwarder(PageSettingsActivity.PageAdapter pageAdapter) {
        this.owner = pageAdapter;
    }
}
