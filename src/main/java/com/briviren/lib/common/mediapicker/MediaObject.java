/*
 * A plain mutable holder; MediaLoader fills one per cursor row, field by field.
 */
package com.briviren.lib.common.mediapicker;

/**
 * A media file: its path and display name, and its MediaStore row id, title and duration (ms)
 * when it came from MediaStore.
 */
public class MediaObject {
    public String path;
    public String name;
    public long id;
    public String title;
    public long duration;
}
