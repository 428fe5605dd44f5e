package com.briviren.touchmaster.music.utils;

import android.media.MediaMetadata;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class SongTest {
    @Test
    public void parcelRoundTripKeepsTheSongAndIdentityIsTheIdAlone() {
        MediaMetadata metadata = new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Intro").build();
        Song song = new Song(7, metadata, 1234L);
        Parcel parcel = Parcel.obtain();
        song.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Song back = Song.CREATOR.createFromParcel(parcel);
        assertEquals(7, back.songId);
        assertEquals(1234L, back.addedTime);
        assertEquals("Intro", back.metadata.getString(MediaMetadata.METADATA_KEY_TITLE));

        assertEquals(song, new Song(7, null, null));
        assertEquals(song.hashCode(), new Song(7, null, null).hashCode());
        assertNotEquals(song, new Song(8, metadata, 1234L));
        assertNotEquals(song, new Song(7, metadata, 1234L) { });
    }
}
