// Stand-in for the ad SDK's splash ad listener (d.c.i.b.b): onAdLoaded, c shown, b clicked,
// u dismissed, q failed.
package d.c.i.b;

import lib.ads.sdk.model.AdError;
import lib.ads.sdk.model.AdInfo;

public interface b {
    void onAdLoaded();

    void c(AdInfo info);

    void b(AdInfo info);

    void u(AdInfo info);

    void q(AdError error);
}
