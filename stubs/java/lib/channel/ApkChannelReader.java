// Stand-in for the APK channel reader: reads the channel mark written into the
// installed APK's zip comment as "channel=<mark>". Returns null when the APK carries none.
package lib.channel;

import android.content.Context;

import java.util.zip.ZipFile;

public class ApkChannelReader {
    public static String getChannel(Context context) {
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
