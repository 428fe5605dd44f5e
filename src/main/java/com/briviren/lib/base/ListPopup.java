/*
 * Holds only an empty nested Callback interface, used as a marker type.
 */
package com.briviren.lib.base;

/**
 * Callback type of the editor's popups; its implementations carry the editor and the item index
 * to the runnables that reset the editor after a popup.
 */
public class ListPopup {
    public interface Callback {
    }
}
