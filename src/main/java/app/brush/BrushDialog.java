/*
 * A full-screen floating window where the user draws on a PaletteView. A toolbar offers undo,
 * redo, an eraser toggle, a style menu, save and close. onCreateView loads pen size and color from
 * preferences and onDismiss writes them back. onShow publishes the static instance and registers
 * with EventBus; onDismiss clears the instance and unregisters. The style menu is built on first
 * use. Its SeekBar (through BrushSizeListener) and its color list (through ColorAdapter) both
 * update penSize or penColor, the palette and the preview rectangle.
 */
package app.brush;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import f.d.d.launch.CapBuildEvent;
import f.d.d.launch.CapPreBuildEvent;
import com.touch.main.state.AppState;
import f.d.d.settings.Prefs;
import core.main.app.list.adapter.BaseHolder;
import core.main.app.list.adapter.BaseListAdapter;
import core.main.app.list.adapter.ListItem;

import com.briviren.lib.cap.CircleView;
import com.briviren.lib.cap.RectView;
import com.briviren.touchmaster.R;
import com.briviren.touchmaster.widget.PaletteView;

import app.core.lib.common.PrefsStore;
import app.core.lib.common.anim.Interpolators;
import lib.base.platform.FloatWindow;
import lib.base.util.DimensionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrushDialog extends FloatWindow implements View.OnClickListener, PaletteView.Callback {
    /**
     * Set in onShow and cleared in onDismiss, so it points at the window only between those two
     * calls.
     */
    public static BrushDialog instance;
    /**
     * The choices in the style menu's color list. The first entry is the pen color when none has
     * been saved. A saved color that is not in this array leaves no item selected.
     */
    public static final int[] presetColors = {
            -2350030,
            -5552196,
            -10720320,
            -14043402,
            -14235942,
            -14244198,
            -10044566,
            -2825897,
            -5317,
            -16121,
            -26624,
            -8825528,
            -11243910,
            -14606047,
            -3735808
    };

    /**
     * Pen width in pixels. It starts from preferences and, once changed with the seek bar, stays
     * between BrushConfig.minSize and maxSize.
     */
    public int penSize;
    public int penColor;
    public View toolbar;
    public PaletteView palette;
    public View undoView;
    public View redoView;
    public ImageView eraserView;
    /**
     * Null until the style button is first clicked. The views and listeners built then are reused
     * on every later open.
     */
    public View styleMenu;
    /**
     * Null until the style menu is built. BrushSizeListener and ColorAdapter write to it, and they
     * exist only after that build.
     */
    public RectView previewRect;
    public ColorAdapter colorAdapter;
    public RecyclerView colorRecycler;

    public BrushDialog(Context context) {
        super(context);
    }

    /**
     * Enables redo only when removedList has entries and undo only when drawingList has entries; a
     * disabled button is drawn at 0.4 alpha. onCreateView calls it first, then the undo and redo
     * handlers call it through the palette callback.
     */
    public final void updateUndoRedoState() {
        List<PaletteView.DrawingInfo> redoList = palette.removedList;
        boolean enableRedo = redoList != null && redoList.size() > 0;
        if (enableRedo) {
            redoView.setEnabled(true);
            redoView.setAlpha(1);
        } else {
            redoView.setEnabled(false);
            redoView.setAlpha(0.4f);
        }

        List<PaletteView.DrawingInfo> undoList = palette.drawingList;
        boolean enableUndo = undoList != null && undoList.size() > 0;
        if (enableUndo) {
            undoView.setEnabled(true);
            undoView.setAlpha(1);
        } else {
            undoView.setEnabled(false);
            undoView.setAlpha(0.4f);
        }
    }

    /**
     * Saves pen color and size so the next window starts with them. It is reached through the
     * close button and CapBuildEvents as well as normal dismissal.
     */
    @Override
    public void onDismiss() {
        // The color and size are saved under the same keys onCreateView reads, so the next window
        // starts with them.
        super.onDismiss();
        BrushConfig.saveBrushColor(penColor);
        Prefs.setIntPref("brush_pen_size", penSize);
        instance = null;
        // Errors from unregistering are swallowed. The settings are already saved by this point,
        // so dismissal still completes.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignore) {
        }
    }

    /**
     * A CapBuildEvent closes the window and saves the pen settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapBuildEvent(CapBuildEvent event) {
        onDismiss();
    }

    /**
     * On a CapPreBuildEvent the toolbar is disabled and made fully transparent. Nothing in this
     * class restores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCapPreBuildEvent(CapPreBuildEvent event) {
        toolbar.setEnabled(false);
        toolbar.setAlpha(0);
    }

    @Override
    public View onCreateView(Context context) {
        View v = View.inflate(context, R.layout.brush_win, null);
        palette = v.findViewById(R.id.palette);

        // Falls back to BrushConfig.defaultSize and to the first preset color when nothing has
        // been saved.
        penSize = PrefsStore.getInt("brush_pen_size", BrushConfig.defaultSize);
        penColor = PrefsStore.getInt("brush_pen_color", presetColors[0]);

        palette.setMode(PaletteView.Mode.DRAW);
        // The eraser width is a fixed 18dp and does not follow the pen size.
        palette.setEraserSize(DimensionUtils.dp2px(18.0F));
        palette.setPenColor(penColor);
        palette.setPenRawSize(penSize);
        // Registers this window as the palette's callback; the undo and redo handlers reach
        // updateUndoRedoState through it.
        palette.setCallback(this);

        toolbar = v.findViewById(R.id.toolbar);
        redoView = toolbar.findViewById(R.id.redo);
        undoView = toolbar.findViewById(R.id.undo);
        // Sets the buttons from whatever lists the palette holds, before any click listener is
        // attached.
        updateUndoRedoState();

        eraserView = toolbar.findViewById(R.id.eraser);
        eraserView.setOnClickListener(this);
        redoView.setOnClickListener(this);
        undoView.setOnClickListener(this);
        toolbar.findViewById(R.id.style).setOnClickListener(this);
        toolbar.findViewById(R.id.save).setOnClickListener(this);
        toolbar.findViewById(R.id.close).setOnClickListener(this);

        // The mode was just set to DRAW, so this first call clears any tint.
        updateEraserTint();
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // Close calls onDismiss directly, which saves the pen settings and unregisters
                // from EventBus.
                onDismiss();
                break;
            case R.id.save: {
                // The save request is a Bundle with action 1, posted through AppState as a
                // BrushSaveTask that passes the bundle on to ScreenshotManager.
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                AppState.Holder.INSTANCE.post(new BrushSaveTask(this, bundle));
            }
            break;
            case R.id.eraser:
                // Any mode other than ERASER switches to ERASER; only ERASER switches back to
                // DRAW.
                if (palette.getMode() == PaletteView.Mode.ERASER) {
                    palette.setMode(PaletteView.Mode.DRAW);
                } else {
                    palette.setMode(PaletteView.Mode.ERASER);
                }
                updateEraserTint();
                break;
            case R.id.undo: {
                // move the last drawn path to the removed list
                List<PaletteView.DrawingInfo> drawings = palette.drawingList;
                // A null list counts as zero entries, so undo with nothing drawn does nothing.
                int count = drawings == null ? 0 : drawings.size();
                if (count > 0) {
                    PaletteView.DrawingInfo info = palette.drawingList.remove(count - 1);
                    if (palette.removedList == null) {
                        // Created on the first undo. The capacity of 20 is only an initial size,
                        // not a limit.
                        palette.removedList = new ArrayList<>(20);
                    }
                    // count is the size before the removal, so 1 means the list is now empty. For
                    // example, with three drawings the third moves to removedList and hasDrawing
                    // stays true.
                    if (count == 1) {
                        palette.hasDrawing = false;
                    }
                    palette.removedList.add(info);
                    palette.redraw();
                    // The callback is this window, set in onCreateView, so this refreshes the undo
                    // and redo buttons.
                    PaletteView.Callback callback = palette.callback;
                    if (callback != null) {
                        ((BrushDialog) callback).updateUndoRedoState();
                    }
                }
            }
            break;
            case R.id.redo: {
                // move the last removed path back to the drawn list
                List<PaletteView.DrawingInfo> removed = palette.removedList;
                int count = removed == null ? 0 : removed.size();
                if (count > 0) {
                    PaletteView.DrawingInfo info = palette.removedList.remove(count - 1);
                    palette.drawingList.add(info);
                    // After a redo the drawn list holds at least one entry, so hasDrawing is
                    // always true here.
                    palette.hasDrawing = true;
                    palette.redraw();
                    PaletteView.Callback callback = palette.callback;
                    if (callback != null) {
                        ((BrushDialog) callback).updateUndoRedoState();
                    }
                }
            }
            break;
            case R.id.style:
                // Built only on the first open. Later opens keep the seek bar position and the
                // selected color from before.
                if (styleMenu == null) {
                    styleMenu = rootView.findViewById(R.id.style_menu);

                    styleMenu.findViewById(R.id.style_close).setOnClickListener(this);
                    SeekBar seekBar = styleMenu.findViewById(R.id.seek);
                    // The bar runs from 0 to maxSize minus minSize, and progress is penSize minus
                    // minSize. For example, with minSize 3, maxSize 60 and penSize 18 the bar has
                    // max 57 and progress 15. BrushSizeListener adds 3 back to get 18.
                    seekBar.setMax(BrushConfig.maxSize - BrushConfig.minSize);
                    seekBar.setProgress(penSize - BrushConfig.minSize);
                    seekBar.setOnSeekBarChangeListener(new BrushSizeListener(this));
                    previewRect = styleMenu.findViewById(R.id.rect);
                    previewRect.setColor(palette.getPenColor());
                    previewRect.setStrokeWidth(PrefsStore.getInt("brush_pen_size", BrushConfig.defaultSize));

                    colorRecycler = styleMenu.findViewById(R.id.color_recycler);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                    colorRecycler.setLayoutManager(layoutManager);

                    // Each preset is wrapped as a view type 1 ListItem, the only type
                    // onCreateViewHolder builds. selectIndex stays -1 when penColor matches no
                    // preset.
                    List<ListItem> data = new ArrayList<>(presetColors.length);
                    int index = 0;
                    int selectIndex = -1;
                    for (int color : presetColors) {
                        ColorItem colorItem = new ColorItem(color);
                        data.add(new ListItem(colorItem, 1));
                        if (color == penColor) {
                            colorItem.selected = true;
                            selectIndex = index;
                        }
                        index++;
                    }
                    colorAdapter = new ColorAdapter(data, selectIndex);
                    colorAdapter.clickEnabled = true;
                    colorRecycler.setAdapter(colorAdapter);
                }

                styleMenu.setVisibility(View.VISIBLE);
                // Slides the menu up from one menu-height below its place to its resting position
                // over 400 ms.
                ObjectAnimator enterAnim = ObjectAnimator.ofFloat(styleMenu, View.TRANSLATION_Y, styleMenu.getHeight(), 0);
                enterAnim.setInterpolator(Interpolators.STANDARD);
                enterAnim.setDuration(400);
                enterAnim.start();
                break;
            case R.id.style_close:
                // Slides the menu down by its own height. StyleMenuHideListener hides it once the
                // animation ends.
                ObjectAnimator closeAnim = ObjectAnimator.ofFloat(styleMenu, View.TRANSLATION_Y, styleMenu.getHeight());
                closeAnim.setInterpolator(Interpolators.STANDARD);
                closeAnim.setDuration(400);
                closeAnim.addListener(new StyleMenuHideListener(this));
                closeAnim.start();
                break;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        instance = this;
        try {
            EventBus.getDefault().register(this);
        } catch (Throwable ignore) {
        }
    }

    /**
     * DRAW mode shows the eraser icon untinted; any other mode tints it with a fixed color.
     */
    public final void updateEraserTint() {
        if (palette.getMode() == PaletteView.Mode.DRAW) {
            eraserView.setColorFilter(null);
        } else {
            eraserView.setColorFilter(-1574396);
        }
    }

    /**
     * The window fills the width.
     */
    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * The window fills the height.
     */
    @Override
    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * One entry in the color list. selected decides whether ColorViewHolder draws its circle
     * enlarged.
     */
    public static class ColorItem {
        public int color;
        public boolean selected;

        public ColorItem(int color) {
            this.color = color;
        }
    }

    /**
     * Keeps the single selected position and moves it on click. It animates the circles that are
     * on screen and, for those that are not, asks the list to rebind them.
     */
    public class ColorAdapter extends BaseListAdapter {
        public LayoutInflater inflater;
        /**
         * -1 when the current pen color matches no preset.
         */
        public int selectedIndex;
        public ObjectAnimator normalAnim, largeAnim;

        public ColorAdapter(List<ListItem> datas, int selectedIndex) {
            super(datas);
            inflater = LayoutInflater.from(BrushDialog.this.context);
            this.selectedIndex = selectedIndex;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only view type 1, the color item, is handled. Any other type returns null.
            switch (viewType) {
                case 1:
                    return new ColorViewHolder(inflater.inflate(R.layout.item_brush_color, parent, false));
            }
            return null;
        }

        @Override
        public void onItemClick(View view, int position, Object dataObj) {
            // Clicking the item that is already selected changes nothing.
            if (position == selectedIndex) {
                return;
            }
            ColorItem lastData = (ColorItem) getItemData(selectedIndex);
            // With no previous item data, only the new selection below is applied.
            if (lastData != null) {
                lastData.selected = false;
                // If the old item is visible its circle shrinks back to 1. Otherwise it is
                // rebound, and onBind then sees selected as false.
                ColorViewHolder lastHolder = (ColorViewHolder) colorRecycler.findViewHolderForLayoutPosition(selectedIndex);
                if (lastHolder != null) {
                    PropertyValuesHolder sX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
                    PropertyValuesHolder sY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);
                    normalAnim = ObjectAnimator.ofPropertyValuesHolder(lastHolder.circle, sX, sY);
                    normalAnim.setDuration(400);
                    normalAnim.setInterpolator(Interpolators.STANDARD);
                    normalAnim.start();
                    // Kept as a tag on the item view so onBind can cancel the animation when the
                    // view is reused.
                    lastHolder.itemView.setTag(R.id.tag_normal_anim, normalAnim);
                } else {
                    notifyItemChanged(selectedIndex);
                }
            }

            ColorItem colorItem = (ColorItem) getItemData(position);
            if (colorItem != null) {
                colorItem.selected = true;
                // The chosen color goes to the field saved on dismiss, to the palette and to the
                // preview rectangle.
                penColor = colorItem.color;
                palette.setPenColor(penColor);
                previewRect.setColor(penColor);
                selectedIndex = position;
                ColorViewHolder holder = (ColorViewHolder) colorRecycler.findViewHolderForLayoutPosition(position);
                if (holder != null) {
                    // The circle grows from 0.8 to 1.3. It ends at the same scale onBind gives a
                    // selected item, so animated and rebound items look alike.
                    PropertyValuesHolder sX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1.3f);
                    PropertyValuesHolder sY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1.3f);
                    largeAnim = ObjectAnimator.ofPropertyValuesHolder(holder.circle, sX, sY);
                    largeAnim.setDuration(400);
                    largeAnim.setInterpolator(Interpolators.STANDARD);
                    largeAnim.start();
                    view.setTag(R.id.tag_large_anim, largeAnim);
                } else {
                    // The new item is off screen, so it is rebound later with selected true.
                    notifyItemRangeChanged(position, 1, null);
                }
            }
        }
    }

    /**
     * Draws one preset as a CircleView, enlarged to 1.3 when its item is selected.
     */
    public static class ColorViewHolder extends BaseHolder {
        public CircleView circle;

        public ColorViewHolder(View itemView) {
            super(itemView);
            circle = itemView.findViewById(R.id.circle);
        }

        @Override
        public void onBind(Object data) {
            final ColorItem colorItem = (ColorItem) data;
            boundItem = colorItem;

            // Cancels any scale animation left on a reused view, so it cannot overwrite the scale
            // set below.
            ObjectAnimator normalAnim = (ObjectAnimator) itemView.getTag(R.id.tag_normal_anim);
            if (normalAnim != null) {
                normalAnim.cancel();
            }
            ObjectAnimator largeAnim = (ObjectAnimator) itemView.getTag(R.id.tag_large_anim);
            if (largeAnim != null) {
                largeAnim.cancel();
            }
            circle.setColor(colorItem.color);
            if (colorItem.selected) {
                circle.setScaleX(1.3f);
                circle.setScaleY(1.3f);
            } else {
                circle.setScaleX(1);
                circle.setScaleY(1);
            }
        }
    }
}
