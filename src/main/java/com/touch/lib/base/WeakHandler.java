package com.touch.lib.base;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly, so pending messages don't keep it alive.
 */
public class WeakHandler<T> extends Handler {
    public final WeakReference<T> owner;

    public WeakHandler(T owner, Looper looper) {
        super(looper);
        this.owner = new WeakReference<>(owner);
    }
}
