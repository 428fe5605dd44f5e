/*
 * Exercises the content provider behind the persistent_context_path and dump_database URIs through
 * the application's ContentResolver, once BirdService.start has set up the statistics database.
 * The single test reads the guid key, shows that engine_config cannot be read and that guid cannot
 * be overwritten, writes a consent value through ConsentUpdateTask and finds it in StatsDao, then
 * asks for a database dump and checks where the copy lands.
 */
package app.provider.consent;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import app.consent.ConsentCallbackAdapter;
import app.sdk.core.StatsDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import shared.core.touch.bird.BirdService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsentProviderTest {

    @Test
    public void clientsReadAndWriteOnlyAllowedKeysAndDumpTheDatabase() {
        // StatsDao's singleton is static, so it is cleared before the service starts to keep a DAO
        // from another test in the same JVM out of this one.
        StatsDao.instance = null;
        // AsyncTask bodies now run inline on the calling thread, so ConsentUpdateTask's background
        // work finishes inside execute(); only its result callback waits for the main looper idle
        // below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        BirdService.start(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri keys = Uri.parse("content://com.briviren.touchmaster.tb.provider/persistent_context_path");

        // The key to read travels as the first selection argument, not in the selection string;
        // the stored guid is expected to be 32 characters long.
        try (Cursor cursor = resolver.query(keys, null, null, new String[]{"guid"}, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(32, cursor.getString(cursor.getColumnIndex("value")).length());
        }
        // A key outside the allowed set gives a null cursor rather than an empty one, and the
        // update below reports zero rows for the guid key.
        assertNull(resolver.query(keys, null, null, new String[]{"engine_config"}, null));
        ContentValues guid = new ContentValues();
        guid.put("guid", "mine");
        assertEquals(0, resolver.update(keys, guid, null, new String[]{"guid"}));

        boolean[] called = {false};
        ContentValues consent = new ContentValues();
        consent.put("data_consent_local", "{\"level\":0}");
        new ConsentUpdateTask(resolver, keys, consent, "data_consent_local",
                new ConsentCallbackAdapter(() -> called[0] = true)).execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(called[0]);
        assertEquals("{\"level\":0}", StatsDao.getInstance().fetchPersistentContext("data_consent_local").value);

        // For dump_database the selection string names the copy's file; the call is made only for
        // the file it writes.
        resolver.query(Uri.parse("content://com.briviren.touchmaster.tb.provider/dump_database"), null,
                "copy.db", null, null);
        // The copy stays in the app's private storage, out of other apps' reach.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tb/backup/copy.db").length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "tb/backup/copy.db").exists());
    }
}
