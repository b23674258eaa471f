package app.device.identity;

import android.content.Context;

import com.telrinor.app.wifiradar.R;

/**
 * Where the app's API server is and the key its requests are signed with. Both are settings
 * (res/values/settings.xml: api_base_url, api_sign_key) read once by init.
 */
public class ApiConfig {
    private static String baseUrl = "";
    private static String signKey = "";

    public static void init(Context context) {
        baseUrl = context.getString(R.string.api_base_url);
        signKey = context.getString(R.string.api_sign_key);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static String getSignKey() {
        return signKey;
    }

    /** Login. */
    public static String getApiUrl() {
        return baseUrl + "/api/login";
    }

    public static String getCheckVersionUrl() {
        return baseUrl + "/api/version";
    }
}
