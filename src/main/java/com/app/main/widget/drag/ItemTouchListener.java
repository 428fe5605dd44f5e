package com.app.main.widget.drag;

/**
 * Marks a listener of a list's drags; it has no callbacks of its own.
 */
public interface ItemTouchListener {
}
