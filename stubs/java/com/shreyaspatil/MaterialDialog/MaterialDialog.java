// Stand-in for the MaterialDialog library's dialog (com.shreyaspatil.MaterialDialog.MaterialDialog):
// a real android AlertDialog built in code with the title, the message, the positive and negative
// buttons and, when set, a Lottie animation from a raw resource above the message. A button calls
// its listener and leaves the dialog open: the listener dismisses it when it means to.
package com.shreyaspatil.MaterialDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Builds a platform AlertDialog rather than the library's own layout. Its buttons are rebound in
 * the show listener, because AlertDialog creates them only when shown. Replacing their click
 * listeners skips the platform's automatic dismiss, so a click only runs the given listener.
 */
public class MaterialDialog extends AbstractDialog {

    MaterialDialog(final Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setCancelable(builder.cancelable);
        if (builder.animationRes != 0) {
            LottieAnimationView animation = new LottieAnimationView(builder.activity);
            int size = (int) (120 * builder.activity.getResources().getDisplayMetrics().density);
            animation.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            animation.setAnimation(builder.animationRes);
            animation.playAnimation();
            alert.setView(animation);
        }
        if (builder.positiveText != null) alert.setPositiveButton(builder.positiveText, null);
        if (builder.negativeText != null) alert.setNegativeButton(builder.negativeText, null);
        final AlertDialog created = alert.create();
        created.setOnShowListener(shown -> {
            bind(created.getButton(android.content.DialogInterface.BUTTON_POSITIVE),
                    builder.positiveListener, android.content.DialogInterface.BUTTON_POSITIVE);
            bind(created.getButton(android.content.DialogInterface.BUTTON_NEGATIVE),
                    builder.negativeListener, android.content.DialogInterface.BUTTON_NEGATIVE);
        });
        dialog = created;
    }

    private void bind(Button button, final OnClickListener listener, final int which) {
        if (button == null) return;
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(MaterialDialog.this, which);
            }
        });
    }

    public static class Builder {
        final Activity activity;
        String title;
        String message;
        boolean cancelable = true;
        String positiveText;
        OnClickListener positiveListener;
        String negativeText;
        OnClickListener negativeListener;
        int animationRes;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** A Lottie animation (raw resource) shown above the message. */
        public Builder setAnimation(int rawRes) {
            this.animationRes = rawRes;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
