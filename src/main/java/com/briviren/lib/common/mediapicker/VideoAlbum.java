package com.briviren.lib.common.mediapicker;

/**
 * An album that holds only videos.
 */
public class VideoAlbum extends MediaSet {
}
