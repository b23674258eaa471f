// Stand-in for the ad SDK's splash ad (ATSplashAd): setLocalExtra(map) local extras (key_width/
// key_height size the ad), isAdReady(), loadAd(), show(activity, container), onDestroy(). No network:
// a load fills the placement with a placeholder ad (onAdLoaded posted on the main looper; an empty
// placement fails with onNoAdError). Shown, it is a placeholder view in the container with a skip
// button: onSplashAdShow(info) when shown, onSplashAdClick(info) on a tap on the ad, onAdDismiss(info)
// once, when skipped or after 5 s.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import lib.ads.sdk.internal.Placeholder;
import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

/**
 * Unlike the real SDK, which requests an ad over the network, this fills any non-empty placement
 * with a local placeholder view. Integer key_width and key_height extras size that view; otherwise
 * it matches the container. The 5 s dismiss is posted with the view as its token, so remove()
 * cancels it, and the null adView check keeps onAdDismiss to one call.
 */
public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private final Map<String, Object> extras = new HashMap<>();
    private boolean ready;
    private boolean loading;
    private View adView;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        if (localExtra != null) extras.putAll(localExtra);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void loadAd() {
        if (ready || loading) return;
        loading = true;
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) listener.onNoAdError(new AdError("4001", "no fill for empty placement"));
                    return;
                }
                ready = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void show(Activity activity, final ViewGroup container) {
        if (!ready || container == null) {
            if (listener != null) listener.onNoAdError(new AdError("4001", "splash ad not ready for " + placementId));
            return;
        }
        ready = false;
        final AdInfo info = new AdInfo(placementId);
        FrameLayout view = new FrameLayout(activity);
        view.addView(Placeholder.body(activity, placementId, new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onSplashAdClick(info);
            }
        }), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button skip = new Button(activity);
        skip.setText("跳过");
        skip.setTag(Placeholder.CLOSE_TAG);
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        adView = view;
        container.addView(view, new ViewGroup.LayoutParams(size("key_width"), size("key_height")));

        final Runnable dismiss = new Runnable() {
            @Override
            public void run() {
                if (adView == null) return;
                remove();
                if (listener != null) listener.onAdDismiss(info);
            }
        };
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss.run();
            }
        });
        Placeholder.MAIN.postAtTime(dismiss, view, SystemClock.uptimeMillis() + 5000L);
        if (listener != null) listener.onSplashAdShow(info);
    }

    public void onDestroy() {
        remove();
        ready = false;
    }

    private void remove() {
        if (adView != null) Placeholder.MAIN.removeCallbacksAndMessages(adView);
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    private int size(String key) {
        Object value = extras.get(key);
        return value instanceof Integer ? (Integer) value : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
