/*
 * Shows one image, passed as the intent's data URI, in a zoomable BigImageView, and offers share,
 * info and delete actions on the file at that URI's path. onCreate must run first: it sets up the
 * BigImageViewer loader, binds the view through ButterKnife and stores filePath, which each menu
 * action reads and skips when null. Tapping the image switches between immersive full screen and
 * visible system bars with the action bar. The image size is read once, on demand, and kept in
 * imageWidth and imageHeight for the info dialog.
 */
package com.briviren.touchmaster.gallery;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.briviren.touchmaster.R;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageViewFactory;
import com.vendor.app.gallery.MediaDeleteEvent;

import lib.shared.app.cleanup.Cleaner;
import lib.shared.app.config.FeatureFlags;
import lib.shared.app.util.UiState;
import lib.shared.base.dialog.ImageInfoDialog;
import lib.shared.base.ui.share.OnTargetSelectedListener;
import lib.shared.base.ui.share.ShareConfig;
import lib.shared.base.ui.share.ShareHelper;
import shared.core.lib.base.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class SimpleImageViewerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned by the view binding during ButterKnife.bind, so it is null until onCreate has bound
     * the layout.
     */
    public BigImageView mBigImageView;
    /**
     * Path part of the launch URI; it stays null when no URI was given, which turns every menu
     * action into a no-op.
     */
    public String filePath;
    /**
     * Zero until the info action first decodes the bounds; a zero width serves as the "not read
     * yet" marker.
     */
    public int imageWidth, imageHeight;

    @Override
    public int getStatusBarColor() {
        return 0x50000000;
    }

    @Override
    public int getNavigationBarColor() {
        return Color.WHITE;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return true;
    }

    /**
     * showSystemUi clears this same set of flags, so hiding and showing stay symmetric;
     * IMMERSIVE_STICKY lets a swipe reveal the bars briefly without leaving full screen.
     */
    public final int getFullscreenFlags() {
        return View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
    }

    @TargetApi(19)
    public void showSystemUi() {
        View decorView = getWindow().getDecorView();
        // Starts from the current flags and clears only the full-screen ones, so other visibility
        // flags on the decor view are kept.
        int flags = decorView.getSystemUiVisibility();
        flags &= ~(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN);
        decorView.setSystemUiVisibility(flags);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    @Override
    public void onClick(View v) {
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        // The FULLSCREEN bit alone decides the state: a tap shows the UI when it is set and hides
        // it otherwise.
        boolean isFullscreen = (uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
        if (isFullscreen) {
            showSystemUi();
        } else {
            // Replaces all flags rather than adding to them, so any other bits set earlier are
            // dropped on entering full screen.
            uiOptions = getFullscreenFlags();
            decorView.setSystemUiVisibility(uiOptions);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getApplicationContext();
        GlideImageLoader config = GlideImageLoader.with(context, null);
        // The loader is registered before setContentView inflates the BigImageView, which takes
        // its image loader from BigImageViewer.
        BigImageViewer.initialize(config);
        setContentView(R.layout.act_simple_image_viewer);
        setupSystemBars(12);
        // Runs after the layout is set, so the binding can find the view with id image;
        // mBigImageView is usable only from here on.
        ButterKnife.bind(this);
        mBigImageView.setImageViewFactory(new ImageViewFactory());
        mBigImageView.setOnClickListener(this);
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // With no data URI there is nothing to show, so the activity finishes and filePath stays
        // null.
        if (null != uri) {
            filePath = uri.getPath();
            mBigImageView.showImage(uri);
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.simple_image_viewer, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (FeatureFlags.isEnabled()) {
            UiState.restore(1);
        } else {
            Cleaner.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                if (null != filePath) {
                    ShareConfig.Builder builder = ShareConfig.builder();
                    builder.title = getString(R.string.share);
                    builder.mimeType = "image/*";
                    builder.listener = new OnTargetSelectedListener() {
                        @Override
                        public void onTargetSelected(ResolveInfo resolveInfo) {
                            String mimeType = "image/*";
                            // filePath is read when a target is picked, not when the chooser
                            // opens.
                            ShareHelper.shareFile(SimpleImageViewerActivity.this, resolveInfo, new File(filePath), mimeType);
                        }
                    };
                    ShareHelper.showChooser(this, builder.build());
                }
                break;
            case R.id.info:
                if (null != filePath) {
                    // Read only the bounds once to get the image size
                    if (null != filePath && imageWidth == 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        imageWidth = options.outWidth;
                        imageHeight = options.outHeight;
                    }
                    ImageInfoDialog.show(this, filePath, imageWidth, imageHeight);
                }
                break;
            case R.id.delete:
                // Only a file that was removed is reported deleted and closes the viewer.
                if (null != filePath && new File(filePath).delete()) {
                    EventBus.getDefault().post(new MediaDeleteEvent(filePath));
                    finish();
                }
                break;
        }
        // Items handled above still go to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }
}
