// Stand-in for the ad SDK's settings entry (d.c.d.c.k): d(Map) sets the custom user data sent
// with ad requests. Here it is only kept.
package d.c.d.c;

import java.util.HashMap;
import java.util.Map;

public class k {
    private static final Map<String, Object> customData = new HashMap<>();

    public static synchronized void d(Map<String, Object> data) {
        customData.clear();
        if (data != null) {
            customData.putAll(data);
        }
    }
}
