/*
 * Boots the app under Robolectric with native graphics and the MediaSessionHost shadows, then
 * prints the jobs, registered receivers and started services that startup left behind. It fills a
 * media store with the app's saved pictures and recordings and three songs, binds the playback
 * service, and follows at most four in-app activity launches, printing each screen's visible
 * texts. The last screen reached is drawn into a bitmap and saved as a PNG. The activity and click
 * system properties choose the first screen and the view clicked on each one.
 */
package com.briviren.touchmaster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briviren.touchmaster.music.MediaSessionHost;
import com.briviren.touchmaster.music.MusicStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.screenshot.ui.CapUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): boots the manifest's application, starts the launcher activity
 * or the one named by -Dactivity=..., runs the main looper through the posted tasks, follows the
 * screens that the app starts (clicking the view whose id -Dclick=... names), prints each screen's
 * texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MediaSessionHost.Session.class, MediaSessionHost.Controller.class, MediaSessionHost.Controls.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        // Four seconds of looper time let tasks posted during application startup run before
        // anything is listed.
        idle(4);
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            System.out.println("start: job " + job.getId() + " " + job.getService().getClassName());
        }
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            System.out.println("start: receiver " + w.broadcastReceiver.getClass().getName());
        }
        // getNextStartedService removes each intent it returns, so the loop ends once every
        // started service is printed.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            System.out.println("start: service " + s.getComponent().getClassName());
        }
        // The host's MediaStore: rows for the pictures and recordings in the app's folders; the user
        // allows storage when the gallery asks.
        MusicStoreStandIn media = MusicStoreStandIn.register(app);
        // Each file in the screenshot and recording folders becomes a media row, with the flag
        // true for names ending in .mp4.
        for (String dir : new String[]{CapUtils.getSaveDir(), CapUtils.getRecordDir()}) {
            File[] files = new File(dir).listFiles();
            // listFiles returns null for a folder that does not exist, and the loop condition
            // covers that.
            for (int i = 0; files != null && i < files.length; i++) {
                media.add(files[i], files[i].getName().endsWith(".mp4"));
            }
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // songs in MediaStore and the playback service for the music screens (README: host stand-ins)
        for (String song : new String[]{"Daybreak", "Harbour", "Nightfall"}) {
            media.addSong(song, "Artist", "Album");
        }
        media.bindService(app);
        String name = System.getProperty("activity");
        // A class named by -Dactivity is opened directly; otherwise the package's launch intent is
        // used, and a null intent skips the walk.
        Intent intent = name != null ? new Intent().setClassName(app, name)
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        // At most four screens are followed, so screens that keep starting each other cannot keep
        // the run going forever.
        for (int hop = 0; intent != null && hop < 4; hop++) {
            ComponentName component = intent.getComponent();
            // An intent with no component, or one for another package, is only reported and ends
            // the walk.
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                System.out.println("start: sent " + intent + " (not a screen of the app)");
                break;
            }
            String cls = component.getClassName();
            Class<?> type = Class.forName(cls);
            System.out.println("start: screen " + cls);
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
            idle(4);
            shown = a;
            printTexts(a.getWindow().getDecorView(), "  ");
            String click = System.getProperty("click");
            // The id name is resolved at run time, and the click happens only when a view is found
            // for it on this screen.
            View button = click == null ? null : a.findViewById(a.getResources().getIdentifier(click, "id", a.getPackageName()));
            if (button != null) {
                System.out.println("start: click " + click);
                button.performClick();
                idle(1);
            }
            // A launch through the application context is checked first, then one made by the
            // activity itself.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(a).getNextStartedActivity();
            }
        }
        if (shown != null) {
            View root = shown.getWindow().getDecorView();
            // A decor view never laid out measures zero, and createBitmap rejects a zero size, so
            // each side is at least 1 px.
            int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // target/ is resolved against the working directory of the test run.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: wrote target/screen.png");
        }
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    // Walks the tree depth first; a view that is not visible hides its whole subtree, only
    // TextViews with text are printed, and the indent is the same at every depth.
    private static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
