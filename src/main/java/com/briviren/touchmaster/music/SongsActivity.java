/*
 * Hosts one song-list fragment, chosen by an integer carried in the launch intent. start packs
 * that selector and an argument bundle as extras. onCreate reads them back, picks the fragment,
 * passes the bundle on and adds the fragment under the root container.
 */
package com.briviren.touchmaster.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.briviren.touchmaster.R;

import app.core.lib.common.launch.IntentLauncher;
import app.shared.main.music.CategorySongsFragment;
import app.shared.main.music.CollectionSongsFragment;
import shared.core.lib.base.activity.BaseActivity;
import f.d.d.d.ad.AdManager;

public class SongsActivity extends BaseActivity {
    /**
     * from = 1 opens category songs and from = 2 opens collection songs. Any other value makes
     * onCreate finish the activity straight away.
     */
    public static void start(Context context, int from, Bundle bundle) {
        Intent intent = new Intent(context, SongsActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("args", bundle);
        IntentLauncher.launch(context, intent);
        AdManager.showPageAd(22);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(MusicThemeActivity.getThemeRes());
        super.onCreate(bundle);
        setContentView(R.layout.act_music_songs);
        int intExtra = getIntent().getIntExtra("from", 0);
        Bundle bundleExtra = getIntent().getBundleExtra("args");
        BaseSongsFragment fragment = null;
        if (intExtra == 1) {
            fragment = new CategorySongsFragment();
        } else if (intExtra == 2) {
            fragment = new CollectionSongsFragment();
        }
        // Without an "args" bundle the fragment gets no arguments at all.
        if (!(fragment == null || bundleExtra == null)) {
            fragment.setArguments(bundleExtra);
        }
        if (fragment == null) {
            finish();
            return;
        }
        // The fragment supplies the screen title, so this runs only after a fragment was chosen.
        setTitle(fragment.getTitle(getApplicationContext()));
        // A recreated screen gets its list back from the saved state.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.root, fragment, "songs").commit();
        }
    }
}
