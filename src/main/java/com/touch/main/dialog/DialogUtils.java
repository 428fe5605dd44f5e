package com.touch.main.dialog;

/**
 * The ad dialog currently open, closed when the screen goes off.
 */
public class DialogUtils {
    public static AdDialog currentDialog;
}
