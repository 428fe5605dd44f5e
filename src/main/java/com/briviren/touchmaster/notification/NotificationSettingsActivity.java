/*
 * Edits the tiles of a notification centre grid and the options around it. onCreate loads the
 * saved tiles, wraps each as view type 2 and, when there are fewer than ten, appends an add tile
 * of type 1 whose data is a Boolean; the grid shows five per row. Clicking a tile opens a dialog
 * of GestureTag actions handled by AppOrActionClickListener. App picks come back through
 * onActivityResult, which uses the pending tile and action fields to insert or replace a grid item
 * and then saves the tile list. The icon tint and the label choice live in fields that tile
 * holders read on every bind.
 */
package com.briviren.touchmaster.notification;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import app.core.lib.common.PrefsStore;
import shared.core.lib.base.activity.BaseActivity2;
import lib.base.util.DimensionUtils;
import app.billing.BillingManager;
import com.touch.main.dialog.DialogUtils;
import com.touch.main.locale.LocaleUtils;
import app.notification.AppOrActionClickListener;
import app.notification.NotificationSettingsForwarder;
import app.notification.UniformSpacingDecoration;
import f.d.d.settings.ActionType;
import f.d.d.settings.Prefs;
import app.core.touch.gesture.GestureTag;
import app.core.touch.gesture.NotificationItems;
import app.shared.main.ui.list.BaseItemAdapter;
import app.shared.main.ui.list.BaseItemHolder;
import app.shared.main.ui.list.ItemWrapper;
import com.briviren.touchmaster.app.support.utils.Utils;

import com.briviren.lib.cap.CircleView;
import com.briviren.touchmaster.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationSettingsActivity extends BaseActivity2 {
    @BindView(R.id.circle_color)
    public CircleView mCircleView;
    @BindView(R.id.grid)
    public RecyclerView mGridView;
    public TileAdapter adapter;
    @BindView(R.id.line)
    public View mLineView;
    @BindView(R.id.quick_action)
    public TextView mQuickActionView;
    @BindView(R.id.quick_layout)
    public View mQuickLayout;
    @BindView(R.id.switch_show_nc)
    public CompoundButton mSwitch;
    @BindView(R.id.vip)
    public View mProView;
    /**
     * This is the grid index where the tile for request code 2 is inserted; -1 means nothing is
     * pending. onActivityResult resets it after handling that code.
     */
    public int pendingTilePos = -1;
    /**
     * This is the grid index replaced by the result of request code 3; -1 means nothing is
     * pending.
     */
    public int pendingActionPos = -1;
    public GestureTag pendingTile;
    public GestureTag pendingAction;
    /**
     * Colour for every non-app tile icon. onCreate resets it to the default when the VIP state is
     * not valid.
     */
    public int iconTint;
    @BindView(R.id.cb_show_title)
    public CompoundButton mTitleSwitch;
    /**
     * TileViewHolder.bind reads this to choose between a visible and an invisible title.
     */
    public boolean showLabel;

    /**
     * ActionAdapter.getView stores one of these in each row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    public static class ActionViewHolder {
        public ImageView icon;
        public TextView label;

        public ActionViewHolder() {
        }
    }

    /**
     * Backs the action-choice dialog; each row shows a GestureTag's icon and title resources at
     * the same position as in the list it was built from.
     */
    public class ActionAdapter extends BaseAdapter {
        public List<GestureTag> actions;

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the dialog's click listener has to work from the
            // position.
            return 0;
        }

        public ActionAdapter(List<GestureTag> list) {
            this.actions = list;
        }

        @Override
        public int getCount() {
            return Utils.size(this.actions);
        }

        @Override
        public Object getItem(int position) {
            return this.actions.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ActionViewHolder holder;
            // A null convertView means a new row: it is inflated and its holder is attached.
            // Otherwise the cached holder is reused.
            if (view == null) {
                view = NotificationSettingsActivity.this.getLayoutInflater().inflate(R.layout.item_action_list, viewGroup, false);
                holder = new ActionViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.icon);
                holder.label = (TextView) view.findViewById(R.id.label);
                view.setTag(holder);
            } else {
                holder = (ActionViewHolder) view.getTag();
            }
            GestureTag gestureTag = this.actions.get(position);
            holder.icon.setImageResource(gestureTag.iconRes);
            holder.label.setText(gestureTag.titleRes);
            return view;
        }
    }

    /**
     * Holder for the add tile. Its data is a Boolean, and updateAddTileState sets that Boolean to
     * match whether the pro badge is shown.
     */
    public static class VipViewHolder extends BaseItemHolder {
        public View proBadge;

        public VipViewHolder(View view) {
            super(view);
            this.proBadge = view.findViewById(R.id.vip);
        }

        @Override
        public void bind(Object t, int position) {
            setItem((Boolean) t);
        }
    }

    /**
     * Holder for a real tile. It shows an app component's own label and icon, or the tag's
     * resources tinted with the activity colour.
     */
    public static class TileViewHolder extends BaseItemHolder {
        public TileListener listener;
        public ImageView icon;
        public TextView title;

        public TileViewHolder(View v, TileListener listener) {
            super(v);
            this.listener = listener;
            this.icon = v.findViewById(android.R.id.icon);
            this.title = v.findViewById(android.R.id.title);
        }

        @Override
        public void bind(Object obj, int pos) {
            GestureTag gestureTag = (GestureTag) obj;
            setItem(gestureTag);
            // Tile that launches an app component: label and icon come from that component.
            if (gestureTag.type == 38 && gestureTag.params != null) {
                // params is a flattened component string of the form pkg/class, the same form
                // onActivityResult builds, and the label is looked up from it.
                this.title.setText(Utils.getComponentLabel(getContext(), gestureTag.params));
                ComponentName unflattenFromString = ComponentName.unflattenFromString(gestureTag.params);
                if (unflattenFromString != null) {
                    try {
                        // The activity icon is loaded through Glide. If the component no longer
                        // exists, the exception is swallowed and the icon view keeps whatever it
                        // showed before, possibly a recycled tile's image.
                        Glide.with(getContext()).load(getContext().getPackageManager().getActivityIcon(unflattenFromString)).into(this.icon);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
                // App icons are drawn without a tint so they keep their own colours.
                this.icon.setImageTintList(null);
            } else {
                // With a listener, the tint comes from the activity's iconTint; without one, it
                // falls back to the nc colour resource. The listener is cast to
                // NotificationSettingsForwarder, so any other TileListener type fails here.
                int tint = this.listener != null
                        ? ((NotificationSettingsForwarder) this.listener).adapter.getOwner().iconTint
                        : getContext().getResources().getColor(R.color.nc);
                this.icon.setImageTintList(ColorStateList.valueOf(tint));
                this.title.setText(gestureTag.titleRes);
                this.icon.setImageResource(gestureTag.iconRes);
            }
            // INVISIBLE rather than GONE keeps the title's space in the layout. Labels show only
            // when a listener exists and the activity's showLabel is true.
            if (this.listener == null || !((NotificationSettingsForwarder) this.listener).adapter.getOwner().showLabel) {
                this.title.setVisibility(View.INVISIBLE);
            } else {
                this.title.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Adapter for the tile grid. It decides which holder each view type gets, opens the action
     * dialog on click, keeps the add tile in step with the tile count and persists the tiles.
     */
    public class TileAdapter extends BaseItemAdapter {
        @Override
        public boolean areContentsTheSame(ItemWrapper oldItem, ItemWrapper newItem) {
            Object item1 = oldItem.data;
            Object item2 = newItem.data;
            // Null on exactly one side means changed, and null on both sides is caught by the
            // identity test. Otherwise the data's own equals decides, for example Boolean.TRUE
            // against Boolean.TRUE gives true.
            if (item1 == null && item2 != null) {
                return false;
            }
            if (item1 != null && item2 == null) {
                return false;
            }
            if (item1 == item2) {
                return true;
            }
            return item1.equals(item2);
        }

        @Override
        public boolean areItemsTheSame(ItemWrapper oldItem, ItemWrapper newItem) {
            // Every old/new pair counts as the same item, leaving areContentsTheSame to report
            // changes.
            return true;
        }

        @Override
        public boolean isEditable() {
            // Always false, so onItemClick searches the live items list and never editBuffer.
            return false;
        }

        @Override
        public void onItemClick(View view, int pos, ItemWrapper item) {
            List<ItemWrapper> list;
            if (isEditable()) {
                list = editBuffer.items;
            } else {
                list = items;
            }
            // index stays -1 when no entry equals the clicked wrapper.
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (item != null && item.equals(list.get(i))) {
                    index = i;
                    break;
                }
            }
            // A Boolean payload marks the add tile. For that tile the NONE action is dropped from
            // the offered list.
            boolean isToggle = item.data instanceof Boolean;
            List<GestureTag> tiles = new ArrayList<>(GestureTag.ACTIONS);
            if (isToggle) {
                tiles.remove(GestureTag.NONE);
            }
            // Adding a tile is gated: with 11 or more items and no valid VIP state, the VIP page
            // opens instead of the dialog.
            if (isToggle && NotificationSettingsActivity.this.adapter.getItemCount() >= 11 && !BillingManager.getInstance().isVipValid()) {
                DialogUtils.showVipPage(NotificationSettingsActivity.this);
            } else {
                // The dialog adapter and the click listener get the same filtered list, so a
                // clicked dialog position indexes straight into tiles.
                AlertDialog dialog = new AlertDialog.Builder(NotificationSettingsActivity.this, R.style.ITEMS_DIALOG).setTitle(R.string.action_title).setAdapter(new ActionAdapter(tiles), new AppOrActionClickListener(this, tiles, index, isToggle)).create();
                dialog.show();
                // Size is set after show, copying the dialog window's current attributes and
                // overriding only width and height. Width is 200 dp and height is 90% of the
                // screen, for example 1800 px on a 2000 px screen.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = DimensionUtils.dp2px(200.0f);
                lp.height = Math.round(Utils.getScreenHeight(NotificationSettingsActivity.this.getApplicationContext()) * 0.9f);
                dialog.getWindow().setAttributes(lp);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // View type 1 gets the add-tile holder and type 2 a tile holder wired to a
            // NotificationSettingsForwarder for this adapter. Any other type returns null.
            if (viewType == 1) {
                holder = new VipViewHolder(NotificationSettingsActivity.this.getLayoutInflater().inflate(R.layout.item_nt_undefine, viewGroup, false));
            } else if (viewType != 2) {
                return null;
            } else {
                View inflate = NotificationSettingsActivity.this.getLayoutInflater().inflate(R.layout.item_nt_settings, viewGroup, false);
                holder = new TileViewHolder(inflate, new NotificationSettingsForwarder(this));
            }
            return holder;
        }

        public final NotificationSettingsActivity activity = NotificationSettingsActivity.this;

        public TileAdapter(List<ItemWrapper> items) {
            super(items);
        }

        // Lets holders created by this adapter reach the activity's settings.
        NotificationSettingsActivity getOwner() {
            return NotificationSettingsActivity.this;
        }

        /**
         * Keeps the trailing add tile consistent with the count. Exactly 11 items removes the last
         * item. Otherwise, if the last position holds no add-tile holder, an add tile is appended
         * while under 10 items; if it does hold one, its badge and Boolean data are updated.
         */
        public void updateAddTileState() {
            // With ten tiles followed by the add tile this gives 11 items, and dropping the last
            // one leaves ten tiles.
            if (getItemCount() == 11) {
                removeItem(getItemCount() - 1);
            } else {
                // findViewHolderForAdapterPosition returns null for a position that is not laid
                // out, and that null takes the same path as having no add tile.
                RecyclerView.ViewHolder holder = NotificationSettingsActivity.this.mGridView.findViewHolderForAdapterPosition(NotificationSettingsActivity.this.adapter.getItemCount() - 1);
                VipViewHolder vipViewHolder = null;
                if (holder instanceof VipViewHolder) {
                    vipViewHolder = (VipViewHolder) holder;
                }
                if (vipViewHolder == null) {
                    if (getItemCount() < 10) {
                        addItem(new ItemWrapper<>(Boolean.TRUE, 1));
                    }
                } else if (getItemCount() >= 11) {
                    vipViewHolder.proBadge.setVisibility(View.VISIBLE);
                    ItemWrapper item = getItem(NotificationSettingsActivity.this.adapter.getItemCount() - 1);
                    if (item != null) {
                        item.data = Boolean.TRUE;
                    }
                } else {
                    // Below 11 items the badge is hidden and the data set to FALSE.
                    vipViewHolder.proBadge.setVisibility(View.GONE);
                    ItemWrapper item = getItem(NotificationSettingsActivity.this.adapter.getItemCount() - 1);
                    if (item != null) {
                        item.data = Boolean.FALSE;
                    }
                }
            }
        }

        /**
         * Persists only GestureTag payloads, so the Boolean add tile is never saved. A null or
         * empty item list saves null.
         */
        public void saveTiles() {
            List<ItemWrapper> data = getItems();
            if (data == null || data.isEmpty()) {
                NotificationItems.save(null);
                return;
            }
            ArrayList<GestureTag> result = new ArrayList<>(data.size());
            for (ItemWrapper wrapper : data) {
                Object value = wrapper.data;
                if (value instanceof GestureTag) {
                    result.add((GestureTag) value);
                }
            }
            NotificationItems.save(result);
        }

    }

    /**
     * Request 1 sets the quick action to a picked app. Request 2 inserts the pending tile with the
     * picked component. Request 3 replaces the pending action's tile. Each reads the picked app
     * from "pkg" and "clz" extras and does nothing if either is missing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            // Only request 1 checks RESULT_OK; requests 2 and 3 act on any non-null intent.
            if (resultCode == RESULT_OK && intent != null) {
                String pkgStr = intent.getStringExtra("pkg");
                String clzStr = intent.getStringExtra("clz");
                if (!(pkgStr == null || clzStr == null)) {
                    // Builds the flattened form pkg/class that getComponentLabel and
                    // TileViewHolder.bind read back.
                    String compo = pkgStr + '/' + clzStr;
                    // The component is stored first and the quick action switched to APP second.
                    // The label is updated only if it resolves; otherwise the old text stays.
                    Prefs.setStringPref("tile_app", compo);
                    Prefs.setStringPref("nt_quick_action", ActionType.APP.name());
                    CharSequence app = Utils.getComponentLabel(getApplicationContext(), compo);
                    if (app != null) {
                        this.mQuickActionView.setText(app);
                    }
                }
            }
        } else if (requestCode == 2) {
            if (intent != null) {
                String pkgStr = intent.getStringExtra("pkg");
                String clzStr = intent.getStringExtra("clz");
                if (!(pkgStr == null || clzStr == null)) {
                    String compo = pkgStr + '/' + clzStr;
                    TileAdapter tileAdapter = this.adapter;
                    if (!(tileAdapter == null || this.pendingTile == null || this.pendingTilePos == -1)) {
                        GestureTag tile = this.pendingTile;
                        tile.params = compo;
                        // For example, with nine tiles and a trailing add tile there are 10 items.
                        // Inserting makes 11, and updateAddTileState then drops the last item,
                        // leaving ten tiles, before saveTiles writes them.
                        tileAdapter.insertItem(this.pendingTilePos, new ItemWrapper<>(tile, 2));
                        this.adapter.updateAddTileState();
                        this.adapter.saveTiles();
                    }
                }
            }
            // Cleared whatever the outcome, so a cancelled pick cannot feed into a later result.
            this.pendingTile = null;
            this.pendingTilePos = -1;
        } else if (requestCode == 3) {
            if (intent != null) {
                String pkgStr = intent.getStringExtra("pkg");
                String clzStr = intent.getStringExtra("clz");
                if (!(pkgStr == null || clzStr == null)) {
                    String compo = pkgStr + '/' + clzStr;
                    TileAdapter tileAdapter = this.adapter;
                    if (!(tileAdapter == null || this.pendingActionPos == -1 || this.pendingAction == null)) {
                        GestureTag tile2 = this.pendingAction;
                        tile2.params = compo;
                        // Replacing keeps the item count unchanged, so the add-tile check is
                        // skipped and only the save runs.
                        tileAdapter.replaceItem(this.pendingActionPos, new ItemWrapper<>(tile2, 2));
                        this.adapter.saveTiles();
                    }
                }
            }
            this.pendingAction = null;
            this.pendingActionPos = -1;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_nt_settings);
        // Binding must follow setContentView because it looks the views up in the inflated layout.
        ButterKnife.bind(this);
        this.mGridView.addItemDecoration(new UniformSpacingDecoration(this, DimensionUtils.dp2px(12.0f)));
        // Five columns with 12 dp spacing between tiles.
        this.mGridView.setLayoutManager(new GridLayoutManager(this, 5));
        List<GestureTag> data = NotificationItems.load();
        int tileSize = Utils.size(data);
        List<ItemWrapper> result;
        // Exactly ten saved tiles get no add tile. Fewer than ten get one appended, and none saved
        // yields only the add tile. More than ten are shown as loaded with no add tile.
        if (tileSize == 10) {
            result = new ArrayList<>(tileSize);
            result.addAll(ItemWrapper.wrapAll(data, 2));
        } else {
            result = new ArrayList<>(tileSize + 1);
            if (tileSize > 0) {
                result.addAll(ItemWrapper.wrapAll(data, 2));
            }
            if (tileSize < 10) {
                // Inside this branch tileSize is below 10, so the flag is always FALSE here.
                result.add(new ItemWrapper(Boolean.valueOf(tileSize >= 10), 1));
            }
        }
        this.adapter = new TileAdapter(result);
        // Dragging lets the user reorder tiles within the grid.
        this.adapter.dragEnabled = true;
        this.mGridView.setAdapter(this.adapter);
        // Below Android N the quick-action row and its divider line are hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.mQuickLayout.setVisibility(View.GONE);
            this.mLineView.setVisibility(View.GONE);
        }
        this.mProView.setVisibility(View.VISIBLE);
        // A stored tint other than the default is kept only with a valid VIP state. Otherwise both
        // the pref and the field go back to the default.
        this.iconTint = PrefsStore.getInt("nc_icon_tint", -15431555);
        if (!BillingManager.getInstance().isVipValid() && this.iconTint != -15431555) {
            Prefs.setIntPref("nc_icon_tint", -15431555);
            this.iconTint = -15431555;
        }
        this.mCircleView.setColor(this.iconTint);
        this.mSwitch.setChecked(Prefs.isShowNotificationCenter());
        this.showLabel = PrefsStore.getBoolean("nc_show_item_label", true);
        this.mTitleSwitch.setChecked(this.showLabel);
        // valueOf throws if the returned name matches no ActionType constant.
        ActionType action = ActionType.valueOf(LocaleUtils.getQuickAction());
        if (action == ActionType.APP) {
            String compo = PrefsStore.getString("tile_app", null);
            // For APP the label comes from the stored component. If it cannot be resolved, the
            // view keeps its layout text.
            CharSequence app = Utils.getComponentLabel(getApplicationContext(), compo);
            if (app != null) {
                this.mQuickActionView.setText(app);
            }
        } else {
            this.mQuickActionView.setText(action.labelRes);
        }
    }

    /**
     * TileViewHolder takes a listener of this type, but bind casts it to
     * NotificationSettingsForwarder before use.
     */
    public interface TileListener {
    }
}
