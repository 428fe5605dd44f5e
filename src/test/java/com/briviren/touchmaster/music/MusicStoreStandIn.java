package com.briviren.touchmaster.music;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.service.media.MediaBrowserService;

import com.briviren.touchmaster.MediaStoreStandIn;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Host stand-in for the device's MediaStore audio tables, which Robolectric's host lacks: the
 * media authority's provider (MediaStoreStandIn, which keeps serving images and videos) with the
 * songs and playlists that a test or the start runner adds, kept in an in-memory SQLite database
 * that answers the callers' selections and sort orders, and serving the audio and album-art files
 * that it made. The playback service is bound for MediaBrowser, as the device's system would.
 */
public class MusicStoreStandIn extends MediaStoreStandIn {
    /**
     * Null until onCreate runs. It is public so tests can read or write rows directly; its
     * contents last only as long as this provider instance.
     */
    public SQLiteDatabase db;

    public static MusicStoreStandIn register(Application app) {
        // Grants storage permissions on the application shadow before the provider is created, so
        // code that checks them first can reach the audio tables.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.setupContentProvider(MusicStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** Makes a silent one-second WAV file for the song and adds its row; returns its id. */
    public long addSong(String title, String artist, String album) throws IOException {
        // The file is named after the title, so two songs with the same title share one file and
        // the later one overwrites it.
        File file = new File(getContext().getCacheDir(), title + ".wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Java zero-fills the array, so every byte that the lines below don't set stays zero.
            byte[] wav = new byte[44 + 8000];
            System.arraycopy("RIFF".getBytes(), 0, wav, 0, 4);
            System.arraycopy("WAVEfmt ".getBytes(), 0, wav, 8, 8);
            wav[16] = 16; wav[20] = 1; wav[22] = 1; wav[24] = 0x40; wav[25] = 0x1f; wav[28] = 0x40; wav[29] = 0x1f; wav[32] = 1; wav[34] = 8;
            System.arraycopy("data".getBytes(), 0, wav, 36, 4);
            out.write(wav);
        }
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("artist", artist);
        row.put("album", album);
        // Masking with 0xffff keeps the id between 0 and 65535, and the same album name always
        // gives the same id; for example "a".hashCode() is 97, so album "a" gets album_id 97.
        row.put("album_id", album.hashCode() & 0xffff);
        row.put("duration", 1000);
        row.put("is_music", 1);
        row.put("_data", file.getAbsolutePath());
        long id = db.insert("audio", null, row);
        // Registers media info under the song's content URI, with a 1000 ms duration and no
        // preparation delay, so a MediaPlayer that ShadowMediaPlayer stands in for accepts that
        // URI as a data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getContext(),
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return id;
    }

    public void addPlaylist(String name, long... songIds) {
        ContentValues row = new ContentValues();
        row.put("name", name);
        long id = db.insert("playlists", null, row);
        // play_order follows the argument order starting at 0. A repeated id gives two member
        // rows, and no ids gives a playlist with no members.
        for (int i = 0; i < songIds.length; i++) {
            row = new ContentValues();
            row.put("playlist_id", id);
            row.put("audio_id", songIds[i]);
            row.put("play_order", i);
            db.insert("members", null, row);
        }
    }

    /** Creates the playback service and hands its browser binder to whoever binds it. */
    public MediaPlaybackService bindService(Application app) {
        // setupService creates the service; binding a MediaBrowserService intent yields its
        // browser binder, which the application shadow then returns to any bindService call for
        // that component.
        MediaPlaybackService service = Robolectric.setupService(MediaPlaybackService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
                service.onBind(new Intent(MediaBrowserService.SERVICE_INTERFACE)));
        return service;
    }

    @Override
    public boolean onCreate() {
        // A null path creates an in-memory database, so every provider instance starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, album_id INTEGER,"
                + " duration INTEGER, is_music INTEGER, _data TEXT)");
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
        // members has no _id column, so when a caller names "_id" in a projection or sort order
        // over the playlist join, it can only mean audio._id.
        db.execSQL("CREATE TABLE members (playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Segments follow the media URI layout, for example external/audio/media or
        // external/audio/playlists/3/members; index 1 picks audio, and anything else goes to the
        // inherited image and video handling.
        List<String> path = uri.getPathSegments();
        if (!path.get(1).equals("audio")) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // Only the members URI has five segments. For external/audio/playlists/3/members, index 3
        // gives playlist 3, and the appended condition is ANDed with the caller's own selection.
        if (path.size() == 5) {
            builder.setTables("members JOIN audio ON audio._id = audio_id");
            builder.appendWhere("playlist_id = " + Long.parseLong(path.get(3)));
        } else {
            // Every other audio URI is served from the audio table when segment 2 is media, and
            // from playlists otherwise.
            builder.setTables(path.get(2).equals("media") ? "audio" : "playlists");
        }
        // Passes null for GROUP BY and HAVING, and hands the caller's selection, arguments and
        // sort order to SQLite as they are.
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** Serves a song's audio file, and for any album a cover the store draws once. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file;
        // Every album-art URI writes the same cover.png, so all albums get the same 8 by 8 red
        // image whatever id the URI carries.
        if (uri.getPathSegments().get(2).equals("albumart")) {
            file = new File(getContext().getCacheDir(), "cover.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap cover = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                cover.eraseColor(Color.RED);
                cover.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new FileNotFoundException(e.getMessage());
            }
        } else {
            // For a song URI the last segment is its _id, and it is passed as a bound argument. If
            // no row matches, the method throws FileNotFoundException instead of opening anything.
            try (Cursor c = db.query("audio", new String[]{"_data"}, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null)) {
                if (!c.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                file = new File(c.getString(0));
            }
        }
        // Both branches open the file read-only, whatever mode the caller asked for.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }
}
