/*
 * A Parcelable song record that pairs a numeric id with its MediaMetadata and an added time.
 * Equality and hashing use the id alone, so two songs with the same id match in sets and maps even
 * when their metadata or time differ.
 */
package com.briviren.touchmaster.music.utils;

import android.media.MediaMetadata;
import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable {
    public static final Creator<Song> CREATOR = new Creator<Song>() {

        public Song createFromParcel(Parcel parcel) {
            // Fields are read in the order writeToParcel writes them: metadata, then id, then
            // added time.
            MediaMetadata metadata = (MediaMetadata) parcel.readParcelable(null);
            long songId = parcel.readLong();
            long addedTime = parcel.readLong();
            return new Song(songId, metadata, addedTime);
        }

        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
    public MediaMetadata metadata;
    public long songId;
    public long addedTime;

    /**
     * A null addedTime leaves the field at 0 instead of throwing on unboxing.
     */
    public Song(long songId, MediaMetadata mediaMetadata, Long addedTime) {
        this.metadata = mediaMetadata;
        this.songId = songId;
        if (addedTime != null) {
            this.addedTime = addedTime.longValue();
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // This is an exact class check, so an instance of a subclass never equals a Song, even
        // with the same id.
        if (obj == null || obj.getClass() != Song.class) {
            return false;
        }
        return this.songId == ((Song) obj).songId;
    }

    public int hashCode() {
        // It hashes the same id that equals compares, which keeps the two consistent.
        return Long.hashCode(this.songId);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Same order as createFromParcel reads it back.
        parcel.writeParcelable(this.metadata, flags);
        parcel.writeLong(this.songId);
        parcel.writeLong(this.addedTime);
    }
}
