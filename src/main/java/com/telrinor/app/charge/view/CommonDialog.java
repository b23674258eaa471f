/*
 * Builds a dimmed, slightly translucent dialog from any layout and wires an optional title,
 * message and two buttons, found by resource entry name rather than by compile-time id. Clicking
 * either button dismisses the dialog first and then notifies listener, if one is set.
 */
package com.telrinor.app.charge.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

public class CommonDialog extends Dialog {

    public Context context;

    public TextView titleTv;
    public TextView messageTv;
    public View positiveBtn;
    public View negativeBtn;

    public ButtonClickListener listener;

    public interface ButtonClickListener{
        void onPositive();

        void onNegative();
    }

    public CommonDialog(Context context, int layoutId, int styleId) {
        super(context, styleId);
        init(context, layoutId);
    }

    /**
     * Resolves an id by its entry name in the app's own package at runtime; getIdentifier returns
     * 0 when no such id exists, which leaves the matching field null, so the buttons are
     * null-checked below.
     */
    public final int getViewId(String idName) {
        return getContext().getResources().getIdentifier(idName, "id", getContext().getPackageName());
    }

    public final void init(Context context, int layoutId) {
        this.context = context;
        // Without a window the dialog cannot hold content, so every view field stays null in that
        // case.
        if(getWindow() == null){
            return;
        }
        setContentView(layoutId);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // dimAmount 0.8 darkens what lies behind only once FLAG_DIM_BEHIND is added, while alpha
        // 0.95 makes the dialog itself slightly see-through.
        params.dimAmount = 0.8f;
        params.alpha = 0.95f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        titleTv = findViewById(getViewId("title"));
        messageTv = findViewById(getViewId("message"));
        positiveBtn = findViewById(getViewId("positiveBtn"));
        negativeBtn = findViewById(getViewId("negativeBtn"));

        if(positiveBtn != null){
            positiveBtn.setOnClickListener(v -> onPositiveClicked(v));
        }

        if(negativeBtn != null){
            negativeBtn.setOnClickListener(v -> onNegativeClicked(v));
        }
    }

    /**
     * Dismissal comes before the callback, so a listener that reopens this dialog or shows another
     * runs after this one is gone.
     */
    private void onPositiveClicked(View v) {
        dismiss();
        if(listener != null){
            listener.onPositive();
        }
    }

    private void onNegativeClicked(View v) {
        dismiss();
        if(listener != null){
            listener.onNegative();
        }
    }

    public TextView getMessageTv() {
        return messageTv;
    }

    public View getPositiveBtn() {
        return positiveBtn;
    }

    /**
     * Needs a view with the entry name "title" in the layout, because titleTv is not null-checked
     * here.
     */
    public void setTitleText(String text){
        titleTv.setText(text);
    }
}
