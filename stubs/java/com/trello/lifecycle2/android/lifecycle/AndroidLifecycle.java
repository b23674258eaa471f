// Stand-in for RxLifecycle's AndroidLifecycle (com.trello.lifecycle2.android.lifecycle): the
// served 2.2.2 is built on android.arch and cannot take an androidx owner. A plain provider of the
// owner: nothing here binds to it.
package com.trello.lifecycle2.android.lifecycle;

import androidx.lifecycle.LifecycleOwner;

public final class AndroidLifecycle {

    public static AndroidLifecycle createLifecycleProvider(LifecycleOwner owner) {
        return new AndroidLifecycle();
    }
}
