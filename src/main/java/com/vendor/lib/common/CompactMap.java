package com.vendor.lib.common;

import androidx.collection.ArrayMap;

/**
 * A map that keeps few entries in little memory.
 */
public class CompactMap<K, V> extends ArrayMap<K, V> {
}
