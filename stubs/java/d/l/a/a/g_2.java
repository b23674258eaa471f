// Stand-in for the APK channel reader (d.l.a.a.g_2): reads the channel mark written into the
// installed APK's zip comment as "channel=<mark>". Returns null when the APK carries none.
package d.l.a.a;

import android.content.Context;

import java.util.zip.ZipFile;

public class g_2 {
    public static String b(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            if (comment != null && comment.startsWith("channel=")) {
                return comment.substring("channel=".length()).trim();
            }
        } catch (Exception e) {
            // not a readable APK: no channel
        }
        return null;
    }
}
