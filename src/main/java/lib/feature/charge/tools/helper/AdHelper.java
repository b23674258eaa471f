package lib.feature.charge.tools.helper;

import android.app.Activity;

import com.telrinor.app.charge.MyApplication;

import app.util.LogUtil;
import lib.ads.loader.api.AdLoader;
import lib.ads.sdk.model.AdInfo;

/**
 * The app's one ad helper. Web pages ask for full-screen ads by type: 1 is the rewarded ad
 * (adLoaderA), 2 and 3 the interstitials of adLoaderB and adLoaderC. An ad that is not loaded yet
 * is marked pending (intro, dialog, splash) and loaded; the loaded callback of the screen listening
 * on the loaders shows it when its flag is still set.
 */
public class AdHelper {

    public static final String TAG = "AdHelper";

    /** Pending flags of the type 1, 2 and 3 ads. */
    public static boolean introEnabled = false;
    public static boolean dialogEnabled = false;
    public static boolean splashEnabled = false;

    /**
     * Reports an ad event of the placement in info: 1 shown, 2 clicked.
     */
    public static void report(int type, AdInfo info) {
        String placement = info == null ? "" : info.getId();
        LogUtil.error(TAG, (type == 1 ? "ad shown: " : type == 2 ? "ad clicked: " : "ad event " + type + ": ") + placement);
    }

    /**
     * Records that the user reached an ad page (placement or scene) on activity.
     */
    public static void openPage(Activity activity, String page) {
        LogUtil.error(TAG, "ad page " + page + " on " + (activity == null ? "" : activity.getClass().getSimpleName()));
    }

    public static void showType1(Activity activity, String slot) {
        LogUtil.error(TAG, "showType1 slot:" + slot);
        introEnabled = true;
        showIntroAd(activity);
    }

    public static void showType2(Activity activity, String slot) {
        LogUtil.error(TAG, "showType2 slot:" + slot);
        dialogEnabled = true;
        showDialogAd(activity);
    }

    public static void showType3(Activity activity, String slot) {
        LogUtil.error(TAG, "showType3 slot:" + slot);
        splashEnabled = true;
        showSplashAd(activity);
    }

    public static void showIntroAd(Activity activity) {
        introEnabled = show(MyApplication.adLoaderA);
    }

    public static void showDialogAd(Activity activity) {
        dialogEnabled = show(MyApplication.adLoaderB);
    }

    public static void showSplashAd(Activity activity) {
        splashEnabled = show(MyApplication.adLoaderC);
    }

    /**
     * Shows the loader's ad when it is loaded, else starts a load; returns whether it is still
     * pending. The loaders show over the resumed activity.
     */
    public static boolean show(AdLoader loader) {
        if (loader == null) {
            return false;
        }
        if (loader.isReady()) {
            loader.show();
            return false;
        }
        loader.load();
        return true;
    }
}
