// Stand-in for the ad SDK's settings entry (d.c.d.c.k): d(Map) sets the custom user data sent
// with ad requests. With no ad network here, nothing is sent.
package d.c.d.c;

import java.util.Map;

public class k {
    public static void d(Map<String, Object> data) {
    }
}
