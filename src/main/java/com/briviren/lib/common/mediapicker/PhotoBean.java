package com.briviren.lib.common.mediapicker;

/**
 * An image file.
 */
public class PhotoBean extends MediaObject {
}
