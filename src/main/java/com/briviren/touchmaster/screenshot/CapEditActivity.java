/*
 * Opens the image given in the "path" extra and finishes at once if it is missing or cannot be
 * decoded. Otherwise it shows the image in a CapEditView with a full-size crop rect and a short
 * scale-in animation. The crop button shows a popup of four crop modes and the mosaic button
 * switches to mosaic editing; both mark their button as the selected one. Save passes the result
 * from editView to CapSaveService with the configured quality and format and then finishes, while
 * close just finishes. The helper listeners and runnables from app.screenshot.ui are given this
 * activity.
 */
package com.briviren.touchmaster.screenshot;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.briviren.touchmaster.R;
import com.briviren.touchmaster.widget.CapEditView;
import com.briviren.touchmaster.widget.MaskView;

import java.util.ArrayList;
import java.util.List;

import app.core.lib.common.launch.IntentLauncher;
import app.screenshot.ui.CapUtils;
import app.screenshot.ui.CropActionListener;
import app.screenshot.ui.CropModeItemClickListener;
import app.screenshot.ui.DimCallback;
import app.screenshot.ui.DisableBlockRunnable;
import app.screenshot.ui.EditDismissListener;
import app.screenshot.ui.EditorRevealListener;
import app.screenshot.ui.EnableMosaicPreview;
import app.screenshot.ui.MosaicActionListener;
import app.screenshot.ui.ResetDimBlockRunnable;
import app.screenshot.ui.ResetEditStateRunnable;

/**
 * The screenshot editor: crops a saved screenshot to one of four presets and paints mosaic over
 * it, then saves the result as a new screenshot.
 */
public class CapEditActivity extends Activity implements View.OnClickListener {
    /**
     * Starts out covering the whole bitmap.
     */
    public final Rect cropRect = new Rect();
    /**
     * Set from the bitmap's size, not from the display's.
     */
    public int screenWidth;
    public int screenHeight;
    /** 1 full screen, 2 without the status bar, 3 without the navigation bar, 4 without both. */
    public int cropMode = 1;
    public CapEditView editView;
    public ListPopupWindow cropPopup;
    public MaskView maskView;
    public View rootView;
    public View topBar;
    public View bottomBar;
    public View cropButton;
    public View mosaicButton;
    /**
     * The one button shown as selected. select keeps it so it can be cleared on the next pick.
     */
    public View selectedButton;

    /**
     * An entry in the crop popup. toString returns the label, which is what the ArrayAdapter
     * shows.
     */
    public static class CropOption {
        public final int mode;
        public final String label;

        public CropOption(int mode, String label) {
            this.mode = mode;
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    public static void start(Context context, String path) {
        // The path goes in the "path" extra, which onCreate reads.
        IntentLauncher.launch(context, new Intent(context, CapEditActivity.class).putExtra("path", path));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        // A null path or a file that cannot be decoded leaves bitmap null, and the activity
        // closes.
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            finish();
            // Returning before setContentView means no views or listeners are set up for an editor
            // that is closing.
            return;
        }
        setContentView(R.layout.act_cap_edit);
        rootView = findViewById(R.id.root);
        editView = findViewById(R.id.edit_view);
        maskView = findViewById(R.id.mask);
        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        cropButton = findViewById(R.id.crop);
        mosaicButton = findViewById(R.id.mosaic);
        cropButton.setOnClickListener(this);
        mosaicButton.setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        screenWidth = bitmap.getWidth();
        screenHeight = bitmap.getHeight();
        // The crop starts as the full bitmap; for example, a 1080×2340 image gives
        // (0,0,1080,2340).
        cropRect.set(0, 0, screenWidth, screenHeight);
        editView.setBitmap(bitmap);
        editView.setCropRect(cropRect);
        ObjectAnimator reveal = ObjectAnimator.ofPropertyValuesHolder(editView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.9f, 1f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.9f, 1f));
        reveal.setDuration(300);
        reveal.addListener(new EditorRevealListener(this));
        reveal.start();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.crop) {
            select(cropButton);
            new ResetEditStateRunnable(new CropActionListener(this, 0)).run();
            List<CropOption> items = new ArrayList<>();
            // The mode numbers match the cropMode values documented on the field.
            items.add(new CropOption(1, getString(R.string.crop_full)));
            items.add(new CropOption(2, getString(R.string.crop_no_status_bar)));
            items.add(new CropOption(3, getString(R.string.crop_no_nav_bar)));
            items.add(new CropOption(4, getString(R.string.crop_no_bars)));
            // A new popup is built on each tap and kept in cropPopup.
            cropPopup = new ListPopupWindow(this);
            cropPopup.setAnchorView(cropButton);
            cropPopup.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
            cropPopup.setOnItemClickListener(new CropModeItemClickListener(this, items));
            cropPopup.setOnDismissListener(new EditDismissListener(this));
            // The mask blocks input while the popup is up. EditDismissListener is given the
            // activity for when the popup closes.
            maskView.setBlockEnabled(true);
            cropPopup.show();
        } else if (id == R.id.mosaic) {
            select(mosaicButton);
            editView.post(new EnableMosaicPreview(this));
            new DisableBlockRunnable(new MosaicActionListener(this, 1)).run();
        } else if (id == R.id.save) {
            maskView.setDimEnabled(true);
            maskView.setBlockEnabled(true);
            // The save is queued and the activity finishes without waiting for it.
            CapSaveService.enqueueSave(this, editView.getResult(), CapUtils.getSaveQuality(), CapUtils.getSaveFormat(), true);
            new ResetDimBlockRunnable(new DimCallback(this, null)).run();
            finish();
        } else {
            finish();
        }
    }

    public final void select(View button) {
        // Clears the previous selection so only one button ever shows as selected.
        if (selectedButton != null) {
            selectedButton.setSelected(false);
        }
        button.setSelected(true);
        selectedButton = button;
    }
}
