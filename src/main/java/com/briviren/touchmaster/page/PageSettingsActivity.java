/*
 * Shows the pages from PageStore in a RecyclerView, with a switch for each page and drag
 * reordering through ItemTouchHelper. The adapter works on its own copies of the entries. Every
 * move step and every toggle writes the whole list back through PageStore.savePages, so nothing
 * needs saving on leaving the screen.
 */
package com.briviren.touchmaster.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.main.page.PageEntry;
import com.app.main.page.PageItemTouchCallback;
import com.app.main.page.PageStore;
import com.app.main.widget.drag.ItemTouchCallbackHost;
import com.briviren.touchmaster.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import shared.core.lib.base.activity.BaseActivity2;

/**
 * 页面设置: the menu panel's pages, each with its switch; a drag reorders them. Every change is
 * saved at once.
 */
public class PageSettingsActivity extends BaseActivity2 {
    public PageAdapter adapter;

    /** Hears of the page list's changes; it has no callbacks of its own. */
    public interface PageListener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_page_settings);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PageAdapter();
        list.setAdapter(adapter);
        // The adapter is passed in as the ItemTouchCallbackHost, so its onItemMove receives the
        // moves.
        new ItemTouchHelper(new PageItemTouchCallback(this, adapter)).attachToRecyclerView(list);
    }

    public class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchCallbackHost {
        public final List<PageEntry> pages = new ArrayList<>();

        public PageAdapter() {
            // Copies, so the defaults in PageStore stay as they are.
            for (PageEntry entry : PageStore.getPages()) {
                pages.add(new PageEntry(entry.pageIndex, entry.enabled));
            }
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Swapping and then notifying keeps the list and the rows in agreement before the new
            // order is saved.
            Collections.swap(pages, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            // Saving on every step means the order persists even if the screen is left mid-drag.
            PageStore.savePages(pages);
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_page, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final PageEntry entry = pages.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.title)).setText(getString(R.string.page_n, entry.pageIndex));
            CompoundButton toggle = holder.itemView.findViewById(android.R.id.toggle);
            // The old listener is cleared first, because setChecked on a recycled row would
            // otherwise fire the previous entry's listener and save the wrong value.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(entry.enabled);
            // entry is captured on each bind, so a recycled holder toggles the entry it now shows.
            toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    entry.enabled = isChecked;
                    // The whole list is saved, current order included.
                    PageStore.savePages(pages);
                }
            });
        }
    }
}
