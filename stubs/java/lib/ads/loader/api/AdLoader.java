// Stand-in for the ad SDK's full-screen ad loader (lib.ads.loader.api.AdLoader), rewarded or
// interstitial. No network: load() fills the placement with a placeholder ad (loaded callback
// posted on the main looper; an empty placement fails with onAdLoadFailed); show() puts the loaded
// ad over the resumed activity as a full-screen placeholder, or only starts a load when none is
// ready. Rewarded ads report to the listener as a ViewCallback when it is one (play start, click,
// end), then onAdReward and onRewardAdClosed; interstitials report onAdShow, onAdClick and
// onInterstitialAdClosed. Each loaded ad is shown once.
package lib.ads.loader.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import lib.ads.display.api.ViewCallback;
import lib.ads.sdk.internal.Placeholder;
import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

public class AdLoader {
    private final String placementId;
    private final boolean rewarded;
    private AdListener listener;
    private boolean ready;
    private boolean loading;
    /** The resumed activity of the app, which a full-screen ad is shown over. */
    private WeakReference<Activity> top = new WeakReference<>(null);

    public AdLoader(Context context, String placementId, boolean rewarded) {
        this.placementId = placementId;
        this.rewarded = rewarded;
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        if (ready || loading) return;
        loading = true;
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) listener.onAdLoadFailed(new AdError("4001", "no fill for empty placement"));
                    return;
                }
                ready = true;
                if (listener == null) return;
                if (rewarded) {
                    listener.onRewardAdLoaded();
                } else {
                    listener.onInterstitialAdLoaded();
                }
            }
        });
    }

    public void show() {
        if (!ready) {
            load();
            return;
        }
        Activity activity = top.get();
        if (activity == null || activity.isFinishing()) {
            if (listener != null) listener.onAdError(new AdError("4002", "no activity to show " + placementId));
            return;
        }
        ready = false;
        final AdInfo info = new AdInfo(placementId);
        Placeholder.showFullScreen(activity, info, new Runnable() {
            @Override
            public void run() {
                if (viewCallback() != null) {
                    viewCallback().onAdPlayClick(info);
                } else if (listener != null) {
                    listener.onAdClick(info);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!rewarded) {
                    listener.onInterstitialAdClosed(info);
                    return;
                }
                if (viewCallback() != null) viewCallback().onAdPlayEnd(info);
                listener.onAdReward(info);
                listener.onRewardAdClosed(info);
            }
        });
        if (viewCallback() != null) {
            viewCallback().onAdPlayStart(info);
        } else if (listener != null) {
            listener.onAdShow(info);
        }
    }

    /** The listener as a ViewCallback, for rewarded ads only. */
    private ViewCallback viewCallback() {
        return rewarded && listener instanceof ViewCallback ? (ViewCallback) listener : null;
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            top = new WeakReference<>(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (top.get() == activity) top = new WeakReference<>(null);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
