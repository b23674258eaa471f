package com.telrinor.app.charge.base;

import android.content.Context;
import android.content.Intent;

import com.androidwind.androidquick.ui.base.QuickFragment;

import lib.base.core.event.bus.post.EventMessage;

/**
 * Base fragment that turns off most QuickFragment hooks by leaving them empty.
 */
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
    public void A() {
    }

    @Override
    public void B() {
    }

    @Override
    public void C() {
    }

    @Override
    public Intent f(Class<?> activityClass) {
        return super.f(activityClass);
    }

    @Override
    public void y(EventMessage event) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // a_4 is assigned after the superclass has done its attach handling, so it holds the
        // context passed here.
        this.a_4 = context;
    }

}
