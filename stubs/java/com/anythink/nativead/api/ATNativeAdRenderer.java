// Stand-in for the ad SDK's native ad renderer interface (ATNativeAdRenderer): createView(context,
// type) gives the ad's view, renderAdView(view, ad) fills it.
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

public interface ATNativeAdRenderer<T> {
    View createView(Context context, int type);

    void renderAdView(View view, T ad);
}
