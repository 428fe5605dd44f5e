/*
 * Edits the ordered list of menu-panel items. loadItems turns the pref into GestureTags, and the
 * adapter shows them with a trailing add row. Items are added through showAddDialog or, for an
 * app, through the chooser's result in onActivityResult. Each row's remove button hands its item
 * to RemoveItemClickListener. onPause writes the adapter's list back with saveItems, so changes
 * are stored once the screen pauses.
 */
package com.briviren.touchmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.hover.AppChooseActivity;

import java.util.ArrayList;
import java.util.List;

import app.core.lib.common.PrefsStore;
import app.core.touch.gesture.GestureTag;
import common.base.feature.apps.helper.AppHelper;
import f.d.d.listeners.RemoveItemClickListener;
import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;
import shared.core.lib.base.activity.BaseActivity2;

/**
 * 菜单布局: the items of the menu panel, in order. Pref "menu_items" lists their ActionType codes
 * separated by commas, an app as "44:pkg/clz". The last row adds an item; the list is saved when
 * the screen pauses.
 */
public class LayoutSettingsActivity extends BaseActivity2 {
    public LayoutAdapter adapter;
    public TextView mEmptyView;

    public static void start(Context context) {
        Intent intent = new Intent(context, LayoutSettingsActivity.class);
        // Starting an activity from a context that is not an activity needs a new task, or the
        // platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The saved items; by default every available action but NONE, the menu itself and APP. */
    public static List<GestureTag> loadItems() {
        List<GestureTag> items = new ArrayList<>();
        String saved = PrefsStore.getString("menu_items", null);
        // Only a missing pref falls back to the defaults; a saved string with no entries gives an
        // empty list, so a user who removed everything keeps an empty menu.
        if (saved == null) {
            for (ActionType action : ActionType.availableActions()) {
                if (action != ActionType.NONE && action != ActionType.FLOAT_MENU && action != ActionType.APP) {
                    items.add(new GestureTag(action.code, action.code, R.drawable.ic_nc_tile, action.labelRes));
                }
            }
            return items;
        }
        for (String entry : saved.split(",")) {
            // The limit of 2 keeps any further colons inside the params: "44:a/b:c" splits into
            // "44" and "a/b:c".
            String[] parts = entry.split(":", 2);
            // An entry whose code matches no ActionType adds nothing, so unknown codes are dropped
            // on load.
            for (ActionType action : ActionType.values()) {
                if (parts[0].equals(String.valueOf(action.code))) {
                    GestureTag tag = new GestureTag(action.code, action.code, R.drawable.ic_nc_tile, action.labelRes);
                    // An entry with no colon gets null params.
                    tag.params = parts.length > 1 ? parts[1] : null;
                    items.add(tag);
                }
            }
        }
        return items;
    }

    public static void saveItems(List<GestureTag> items) {
        // Entries are joined by commas, each being the tag's actionId, followed by ":" and the
        // params when params is set; an item with code c and an app with params p/c give
        // "c,44:p/c".
        StringBuilder sb = new StringBuilder();
        for (GestureTag tag : items) {
            // The null add row is skipped here, so the adapter's list, which ends with it, can be
            // passed as is.
            if (tag != null) {
                sb.append(sb.length() > 0 ? "," : "").append(tag.actionId).append(tag.params != null ? ":" + tag.params : "");
            }
        }
        Prefs.setStringPref("menu_items", sb.toString());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_layout_settings);
        mEmptyView = findViewById(R.id.empty);
        RecyclerView list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LayoutAdapter(loadItems());
        list.setAdapter(adapter);
        adapter.updateEmptyView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause also covers leaving for the app chooser, not only closing the screen.
        saveItems(adapter.items);
    }

    /** Request 1 is the app chooser of the add row. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pkg and clz must be present; a cancelled or incomplete result adds nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getStringExtra("pkg") != null && data.getStringExtra("clz") != null) {
            GestureTag tag = new GestureTag(ActionType.APP.code, ActionType.APP.code, R.drawable.ic_nc_tile, ActionType.APP.labelRes);
            // Params hold "pkg/clz"; saveItems writes this after the code, and loadItems reads it
            // back from after the first colon.
            tag.params = data.getStringExtra("pkg") + "/" + data.getStringExtra("clz");
            adapter.add(tag);
        }
    }

    /** Shows the actions to add; APP goes through the app chooser. */
    public void showAddDialog() {
        final List<ActionType> actions = ActionType.availableActions();
        // Only NONE is taken out here, so the menu itself and APP can be picked even though the
        // defaults leave them out.
        actions.remove(ActionType.NONE);
        CharSequence[] titles = new CharSequence[actions.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(actions.get(i).labelRes);
        }
        new AlertDialog.Builder(this).setTitle(R.string.add).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes titles, built in the same order as actions, so it picks the
                // matching action.
                ActionType action = actions.get(which);
                if (action == ActionType.APP) {
                    // The app is added only when the chooser returns, in onActivityResult.
                    startActivityForResult(new Intent(LayoutSettingsActivity.this, AppChooseActivity.class), 1);
                } else {
                    adapter.add(new GestureTag(action.code, action.code, R.drawable.ic_nc_tile, action.labelRes));
                }
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /** The items and, last, the add row (null). */
    public class LayoutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Always ends with a null entry that stands for the add row; real items sit before it.
         */
        public final List<GestureTag> items;
        public final RecyclerView.Adapter<RecyclerView.ViewHolder> recyclerAdapter = this;

        public LayoutAdapter(List<GestureTag> tags) {
            items = new ArrayList<>(tags);
            items.add(null);
        }

        public void add(GestureTag tag) {
            // Inserting at size - 1 keeps the add row last: for [a, null] the tag goes to index 1,
            // giving [a, tag, null], and size - 2 = 1 is the index reported.
            items.add(items.size() - 1, tag);
            notifyItemInserted(items.size() - 2);
            updateEmptyView();
        }

        /** The hint shows when only the add row is left. */
        public void updateEmptyView() {
            mEmptyView.setVisibility(items.size() == 1 ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // All rows use one layout; binding decides whether a row is an item or the add row.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GestureTag tag = items.get(position);
            TextView title = holder.itemView.findViewById(android.R.id.title);
            View remove = holder.itemView.findViewById(R.id.remove);
            // The add row hides the remove button and opens the add dialog on tap.
            if (tag == null) {
                title.setText(R.string.add);
                remove.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAddDialog();
                    }
                });
                return;
            }
            // Only tags with params, such as apps, look up a label from them; when there are no
            // params or the lookup gives null, the action's title resource is shown.
            CharSequence label = tag.params == null ? null : AppHelper.getPackageLabel(LayoutSettingsActivity.this, tag.params);
            title.setText(label != null ? label : getString(tag.titleRes));
            remove.setVisibility(View.VISIBLE);
            // The button carries its row's tag, and the listener is given this adapter.
            remove.setTag(tag);
            remove.setOnClickListener(new RemoveItemClickListener(this));
            // A recycled view may have been the add row, so its click listener is cleared, just as
            // the remove button was shown again above.
            holder.itemView.setOnClickListener(null);
        }
    }
}
