// Stand-in for AndroidQuick's base fragment (com.androidwind.androidquick.ui.base.QuickFragment),
// with only the members the app's fragments call or override. onCreateView inflates
// getLayoutId() and binds the views with ButterKnife (the given *_ViewBinding classes);
// initViewsAndEvents runs once the view is created.
package com.androidwind.androidquick.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import lib.base.core.event.bus.post.EventMessage;

public abstract class QuickFragment extends Fragment {

    /** The context the fragment is attached to. */
    public Context mContext;

    private Unbinder unbinder;
    private boolean shownBefore;

    /** The layout resource of the fragment; 0 inflates none. */
    public abstract int getLayoutId();

    /** Called after the layout is inflated and its views are bound. */
    public abstract void initViewsAndEvents(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getLayoutId() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shownBefore) {
            onUserVisible();
        } else {
            shownBefore = true;
            onFirstUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onUserInvisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** A switch of the library's fragment setup that the app's base fragment sets; not acted on here. */
    public boolean w() {
        return false;
    }

    /** A switch of the library's fragment setup that the app's base fragment sets; not acted on here. */
    public boolean x() {
        return false;
    }

    /** Called the first time the fragment is resumed. */
    public void onFirstUserVisible() {
    }

    /** Called each later time the fragment is resumed. */
    public void onUserVisible() {
    }

    /** Called when the fragment is paused. */
    public void onUserInvisible() {
    }

    /** An intent that opens the given screen from this fragment's activity. */
    public Intent getGoIntent(Class<?> activityClass) {
        return new Intent(getActivity(), activityClass);
    }

    /** Receives an event message handed to the fragment. */
    public void onEventComing(EventMessage event) {
    }

    public void launchActivity(Class<?> activityClass) {
        startActivity(getGoIntent(activityClass));
    }

    public void launchActivityWithBundle(Class<?> activityClass, Bundle bundle) {
        Intent intent = getGoIntent(activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
