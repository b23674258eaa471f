// Stand-in for the ad SDK's ad error (lib.ads.sdk.model.AdError): a code and a message.
package lib.ads.sdk.model;

public class AdError {
    private final String code;
    private final String msg;

    public AdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", msg=" + msg + "}";
    }
}
