/*
 * Holds a width and height in pixels as plain mutable fields.
 */
package com.briviren.touchmaster.gallery;

/**
 * The pixel size of a loaded picture.
 */
public class PSize {
    public int width;
    public int height;

    public PSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
