// Stand-in for RxLifecycle's AndroidLifecycle (com.trello.lifecycle2.android.lifecycle): the
// served 2.2.2 is built on android.arch and cannot take an androidx owner. A plain provider over
// the owner's Lifecycle: it follows the owner's events and tells the latest one.
package com.trello.lifecycle2.android.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class AndroidLifecycle implements LifecycleEventObserver {

    private Lifecycle.Event lastEvent;

    public static AndroidLifecycle createLifecycleProvider(LifecycleOwner owner) {
        return new AndroidLifecycle(owner);
    }

    private AndroidLifecycle(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        lastEvent = event;
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }

    /** The latest lifecycle event of the owner, null before the first. */
    public Lifecycle.Event lifecycle() {
        return lastEvent;
    }
}
