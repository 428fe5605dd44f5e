/*
 * Carries the path of the deleted media file in a mutable field.
 */
package com.vendor.app.gallery;

/**
 * A media file was deleted.
 */
public class MediaDeleteEvent {
    public String path;

    public MediaDeleteEvent(String path) {
        this.path = path;
    }
}
