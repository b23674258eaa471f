/*
 * Base fragment that gives subclasses empty visibility and event hooks to override and fixed
 * values for the QuickFragment options. Its onAttach stores the attaching context in mContext.
 */
package com.telrinor.app.charge.base;

import android.content.Context;
import android.content.Intent;

import com.androidwind.androidquick.ui.base.QuickFragment;

import lib.base.core.event.bus.post.EventMessage;

public abstract class BaseFragment extends QuickFragment {

    @Override
    public boolean w() {
        return true;
    }

    @Override
    public boolean x() {
        return false;
    }

    @Override
    public void onFirstUserVisible() {
    }

    @Override
    public void onUserVisible() {
    }

    @Override
    public void onUserInvisible() {
    }

    @Override
    public Intent getGoIntent(Class<?> activityClass) {
        return super.getGoIntent(activityClass);
    }

    /**
     * Posted events are ignored unless a subclass overrides this.
     */
    @Override
    public void onEventComing(EventMessage event) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is assigned after the superclass has done its attach handling, so it holds
        // the context passed here.
        this.mContext = context;
    }

}
