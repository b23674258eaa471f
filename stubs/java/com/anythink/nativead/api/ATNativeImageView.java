// Stand-in for the ad SDK's image view (com.anythink.nativead.api.ATNativeImageView). No network:
// setImage(url) shows a plain grey placeholder for an image url.
package com.anythink.nativead.api;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        setImageDrawable(url == null ? null : new ColorDrawable(Color.LTGRAY));
    }
}
