package com.drarovik.main.chaosw.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner (a Context, a page) weakly: once the owner is gone,
 * its pending messages are dropped instead of handled.
 */
public class TaskHandler<T> extends Handler {

    private final WeakReference<T> owner;

    public TaskHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void dispatchMessage(Message msg) {
        // Messages still queue while the owner lives. Once it is collected they are dropped
        // unhandled, posted Runnables included.
        if (owner.get() != null) {
            super.dispatchMessage(msg);
        }
    }
}
