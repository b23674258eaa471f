// Stand-in for the ad SDK's ad rendering (internal to the stand-in): with no ad network, every
// filled ad is a plain placeholder made from its placement id. A full-screen ad is a full-screen
// dialog over the given activity with a close button ("关闭", tag "ad_close").
package lib.ads.sdk.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import lib.ads.sdk.model.AdInfo;

public final class Placeholder {
    public static final String CLOSE_TAG = "ad_close";
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Placeholder() {
    }

    /** The text a placeholder ad of this placement shows. */
    public static String label(String placementId) {
        return "广告 " + placementId;
    }

    /** A plain grey box with the placement's label; a tap on it calls onClick. */
    public static TextView body(Context context, String placementId, final Runnable onClick) {
        TextView body = new TextView(context);
        body.setText(label(placementId));
        body.setGravity(Gravity.CENTER);
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(Color.DKGRAY);
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) onClick.run();
            }
        });
        return body;
    }

    /**
     * Shows the full-screen placeholder over activity. onClose runs once, when the user closes it
     * with its button or the back key; being dismissed with a dying activity is no user close.
     */
    public static Dialog showFullScreen(Activity activity, AdInfo info, Runnable onClick, final Runnable onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] closed = {false};
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                if (closed[0]) return;
                closed[0] = true;
                dialog.dismiss();
                if (onClose != null) onClose.run();
            }
        };
        FrameLayout root = new FrameLayout(activity);
        root.addView(body(activity, info.getId(), onClick), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Button closeBtn = new Button(activity);
        closeBtn.setText("关闭");
        closeBtn.setTag(CLOSE_TAG);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.run();
            }
        });
        root.addView(closeBtn, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(root);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                close.run();
            }
        });
        dialog.show();
        return dialog;
    }
}
