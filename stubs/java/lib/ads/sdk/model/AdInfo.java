// Stand-in for the ad SDK's ad info (lib.ads.sdk.model.AdInfo): the placement id of a filled ad.
package lib.ads.sdk.model;

public class AdInfo {
    private final String id;

    public AdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
