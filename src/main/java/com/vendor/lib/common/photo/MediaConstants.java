package com.vendor.lib.common.photo;

/**
 * Values shared by the media pickers.
 */
public class MediaConstants {
    /** No album chosen yet. */
    public static final int INVALID_ALBUM_ID = -1;
}
