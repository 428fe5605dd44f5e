package com.touch.main.state;

/**
 * What AppState hands the floating dot's events to; the dialog host is one.
 */
public interface AppListener {
}
