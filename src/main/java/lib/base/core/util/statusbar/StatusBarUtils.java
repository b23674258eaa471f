package lib.base.core.util.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of a screen: its height, colour, icon shade and whether the content is laid out
 * under it. Works on the activity's window and decor view.
 */
public class StatusBarUtils {

    /** Flags that lay the content out under the status bar. */
    private static final int LAYOUT_UNDER = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /** The status bar height in pixels, 0 when the system does not tell it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Paints the status bar with the given colour. */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Light mode: dark icons and text for a light status bar; otherwise light ones. */
    public static void setLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        setUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    /** Lays the content out under the status bar (true), or below it (false); keeps its colour. */
    public static void setTranslucent(Activity activity, boolean translucent) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setUiFlags(activity, LAYOUT_UNDER, translucent);
    }

    /** Dark icons and text on the status bar (true), or light ones (false). */
    public static void setStatusBarMode(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    /**
     * Immersive status bar: transparent, the content laid out under it, with dark (true) or
     * light (false) icons and text.
     */
    public static void setImmersive(Activity activity, boolean dark) {
        setColor(activity, Color.TRANSPARENT);
        setTranslucent(activity, true);
        setLightMode(activity, dark);
    }

    private static void setUiFlags(Activity activity, int flags, boolean on) {
        View decor = activity.getWindow().getDecorView();
        int visibility = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? visibility | flags : visibility & ~flags);
    }
}
