// Stand-in for the ad SDK's native ad (d.c.f.e.b.a). No network: a placeholder ad made from its
// placement id, with plain texts and "placeholder://" image urls. A custom ad has no icon or media
// view (the renderer shows the urls); an express ad is one ready media view (a placeholder box).
package d.c.f.e.b;

import android.content.Context;
import android.view.View;

import lib.ads.sdk.internal.Placeholder;

public class a {
    private final Context context;
    private final String placementId;
    private final boolean nativeExpress;
    private View mediaView;

    public a(Context context, String placementId, boolean nativeExpress) {
        this.context = context;
        this.placementId = placementId;
        this.nativeExpress = nativeExpress;
    }

    public String getTitle() {
        return Placeholder.label(placementId);
    }

    public String getDescriptionText() {
        return "占位广告 " + placementId;
    }

    public String getCallToActionText() {
        return "查看";
    }

    public String getIconImageUrl() {
        return "placeholder://" + placementId + "/icon";
    }

    public String getMainImageUrl() {
        return "placeholder://" + placementId + "/main";
    }

    public String getAdChoiceIconUrl() {
        return "placeholder://" + placementId + "/adchoice";
    }

    public View getAdIconView() {
        return null;
    }

    public View getAdMediaView() {
        if (nativeExpress && mediaView == null) {
            mediaView = Placeholder.body(context, placementId, null);
            mediaView.setMinimumHeight(200);
        }
        return mediaView;
    }

    public boolean isNativeExpress() {
        return nativeExpress;
    }
}
