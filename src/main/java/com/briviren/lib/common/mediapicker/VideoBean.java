package com.briviren.lib.common.mediapicker;

/**
 * A video file.
 */
public class VideoBean extends MediaObject {
}
