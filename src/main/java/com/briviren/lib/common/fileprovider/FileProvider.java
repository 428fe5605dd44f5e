/*
 * Adds only a public, static, mutable authority string to AndroidX's FileProvider.
 */
package com.briviren.lib.common.fileprovider;

/**
 * The app's FileProvider for sharing captures; authority is the one declared in the manifest.
 */
public class FileProvider extends androidx.core.content.FileProvider {
    public static String authority;
}
