/*
 * A plain mutable holder; MediaLoader creates one per bucket id and increments count.
 */
package com.briviren.lib.common.mediapicker;

/**
 * An album: a MediaStore bucket (folder) with its item count and the path of its cover.
 */
public class MediaSet {
    public int id;
    public String name;
    public int count;
    public String coverPath;
}
