/*
 * start turns the media list into file paths and passes them, the tapped item's index and two
 * flags as intent extras. onCreate reads these back and builds a black ViewPager as the whole
 * content. It decodes each page's image file only when the pager asks the adapter for that page.
 */
package com.briviren.touchmaster.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.briviren.lib.common.mediapicker.MediaObject;

import java.util.ArrayList;

import app.core.lib.common.launch.IntentLauncher;

/**
 * Pages through the images of a list, starting at the one that was tapped.
 */
public class ImagePageActivity extends Activity {
    public ViewPager pager;
    public ArrayList<String> paths;

    /**
     * fullScreen hides the status bar; pageMode is the browser's mode, kept with the page.
     */
    public static void start(Context context, ArrayList<MediaObject> list, MediaObject current, boolean fullScreen, int pageMode) {
        ArrayList<String> paths = new ArrayList<>(list.size());
        for (MediaObject media : list) {
            paths.add(media.path);
        }
        // indexOf gives -1 when current's path is absent, and the first match when paths repeat;
        // onCreate turns -1 into page 0.
        IntentLauncher.launch(context, new Intent(context, ImagePageActivity.class).putStringArrayListExtra("paths", paths)
                .putExtra("current", paths.indexOf(current.path)).putExtra("full_screen", fullScreen).putExtra("page_mode", pageMode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paths = getIntent().getStringArrayListExtra("paths");
        // Without the paths extra there is nothing to page, so the screen closes; return keeps the
        // rest from running on a null list.
        if (paths == null) {
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("full_screen", false)) {
            // This happens only when start was called with fullScreen true.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        pager = new ViewPager(this);
        // Opaque black, with alpha 0xFF.
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is the ImageView itself, since instantiateItem returns it.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImagePageActivity.this);
                // Decodes the full file each time the page is built; decodeFile returns null for
                // an unreadable file, which leaves the page blank.
                image.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so that pages exist to move to; max turns a missing path's -1 into
        // 0.
        pager.setCurrentItem(Math.max(0, getIntent().getIntExtra("current", 0)));
        setContentView(pager);
    }
}
