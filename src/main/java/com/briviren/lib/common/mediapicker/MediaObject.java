package com.briviren.lib.common.mediapicker;

/**
 * A media file: its path and display name.
 */
public class MediaObject {
    public String path;
    public String name;
}
