// Stand-in for AndroidQuick's base activity (com.androidwind.androidquick.ui.base.QuickActivity),
// with only the members the app's screens call or override. onCreate hands the extras to H, sets
// the layout of getLayoutId() (0: none), binds the views with ButterKnife (the given
// *_ViewBinding classes) and only then calls onPreCreate and x.
package com.androidwind.androidquick.ui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class QuickActivity extends FragmentActivity {

    /** The screen transition played when the screen opens and closes. */
    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

    private Unbinder unbinder;

    /** The layout resource of the screen; 0 sets none. */
    public abstract int getLayoutId();

    /** Called after the layout is set and its views are bound. */
    public void onPreCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (toggleOverridePendingTransition()) {
            playTransition(true);
        }
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            unbinder = ButterKnife.bind(this);
        }
        onPreCreate(savedInstanceState);
        initViewsAndEvents(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (toggleOverridePendingTransition()) {
            playTransition(false);
        }
    }

    private void playTransition(boolean in) {
        if (getOverridePendingTransitionMode() == TransitionMode.FADE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (getOverridePendingTransitionMode() != null && in) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else if (getOverridePendingTransitionMode() != null) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }

    /** A switch of the library's screen setup that the app's base screen sets; not acted on here. */
    public boolean J() {
        return false;
    }

    /** An intent that opens the given screen from this one. */
    public Intent getGoIntent(Class<?> activityClass) {
        return new Intent(this, activityClass);
    }

    /**
     * Whether a transition (getOverridePendingTransitionMode()) is played when the screen opens and
     * closes.
     */
    public boolean toggleOverridePendingTransition() {
        return false;
    }

    /** Receives the extras of the starting intent, before the layout is set. */
    public void getBundleExtras(Bundle extras) {
    }

    /** A switch of the library's screen setup that the app's base screen sets; not acted on here. */
    public boolean P() {
        return true;
    }

    /** The transition played when toggleOverridePendingTransition() is true. */
    public TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.FADE;
    }

    /** A switch of the library's screen setup that the app's base screen sets; not acted on here. */
    public boolean K() {
        return false;
    }

    /** Called after onPreCreate. */
    public void initViewsAndEvents(Bundle savedInstanceState) {
    }

    public void startActivity(Class<?> activityClass) {
        startActivity(getGoIntent(activityClass));
    }

    public void startActivityWithBundle(Class<?> activityClass, Bundle bundle) {
        Intent intent = getGoIntent(activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
