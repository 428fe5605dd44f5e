/*
 * A single method, called once per drag step with adapter positions.
 */
package com.app.main.widget.drag;

/**
 * The list side of a drag: moves an item from one position to another.
 */
public interface ItemTouchCallbackHost {
    void onItemMove(int fromPosition, int toPosition);
}
