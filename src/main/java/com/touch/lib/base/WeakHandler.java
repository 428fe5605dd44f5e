/*
 * Delivers messages on the given looper to the owner only while it is still reachable and
 * implements Handler.Callback; otherwise each message is dropped.
 */
package com.touch.lib.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly, so pending messages don't keep it alive; an owner that is a
 * Handler.Callback gets the messages.
 */
public class WeakHandler<T> extends Handler {
    public final WeakReference<T> owner;

    public WeakHandler(T owner, Looper looper) {
        super(looper);
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        // Null once the owner has been collected, which fails the instanceof test below.
        T target = owner.get();
        if (target instanceof Handler.Callback) {
            ((Handler.Callback) target).handleMessage(msg);
        }
    }
}
