package com.briviren.lib.common.mediapicker;

/**
 * An album that holds images.
 */
public class PhotoAlbum extends MediaSet {
}
