// Stand-in for the ad SDK's settings entry (ATSDK): initCustomMap(Map) sets the custom user data sent
// with ad requests. With no ad network here, nothing is sent.
package com.anythink.core.api;

import java.util.Map;

public class ATSDK {
    public static void initCustomMap(Map<String, Object> data) {
    }
}
