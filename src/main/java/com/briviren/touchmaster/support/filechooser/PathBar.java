/*
 * Names the path string that stands for the virtual root of the storage volumes.
 */
package com.briviren.touchmaster.support.filechooser;

/**
 * The path shown above the file list; ROOT_PATH is the virtual root that lists the storage volumes.
 */
public class PathBar {
    public static final String ROOT_PATH = "/";
}
