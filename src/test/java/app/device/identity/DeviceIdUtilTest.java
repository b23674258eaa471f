/*
 * Tests the order in which DeviceIdUtil picks the unique id, what fetchOaid leaves when there is
 * no OAID service, and how CommonUtil builds the SIGN. setUp clears every source the resolver
 * reads: the static field, the prefs entry, the id file in a temporary folder, and ANDROID_ID. The
 * first test fills the sources, then empties them one at a time from the front, so each assertion
 * shows the next source taking over.
 */
package app.device.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.telrinor.app.charge.MyApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import app.util.PrefsUtil;

/** The order DeviceIdUtil resolves the unique id in, and OAID; the login SIGN. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilTest {
    @Rule
    public TemporaryFolder downloads = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceIdUtil.uniqueId = null;
        // Points the resolver's file lookup at this test's folder, where idFile expects the file
        // "unique".
        DeviceIdUtil.downloadDir = downloads.getRoot().getPath();
        PrefsUtil.put("unique_id", "");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
    }

    private File idFile() {
        return new File(downloads.getRoot(), "unique");
    }

    @Test
    public void resolvesInOrderMemoryPrefsFileAndroidIdSerialUuid() throws Exception {
        DeviceIdUtil.uniqueId = "mem";
        PrefsUtil.put("unique_id", "pref");
        // The in-memory value wins even when prefs is set.
        assertEquals("mem", DeviceIdUtil.resolveUniqueId(app));

        DeviceIdUtil.uniqueId = null;
        Files.write(idFile().toPath(), "file".getBytes(StandardCharsets.UTF_8));
        // Prefs wins over the file just written.
        assertEquals("pref", DeviceIdUtil.resolveUniqueId(app));

        DeviceIdUtil.uniqueId = null;
        PrefsUtil.put("unique_id", "");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
        // With prefs emptied, the file wins over ANDROID_ID.
        assertEquals("file", DeviceIdUtil.resolveUniqueId(app));

        DeviceIdUtil.uniqueId = null;
        PrefsUtil.put("unique_id", "");
        assertTrue(idFile().delete());
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER1");
        // Without the file, ANDROID_ID wins over the serial, and the resolver also writes it to
        // prefs and to the MyApplication fields checked below.
        assertEquals("aid", DeviceIdUtil.resolveUniqueId(app));
        assertEquals("aid", PrefsUtil.get("unique_id", ""));
        assertEquals("aid", MyApplication.androidId);
        assertNotNull(MyApplication.mac);

        DeviceIdUtil.uniqueId = null;
        PrefsUtil.put("unique_id", "");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // With ANDROID_ID cleared, Build.SERIAL is used.
        assertEquals("SER1", DeviceIdUtil.resolveUniqueId(app));

        DeviceIdUtil.uniqueId = null;
        PrefsUtil.put("unique_id", "");
        // A serial of "unknown" is not taken as an id, so a new UUID is made and written to both
        // the file and prefs.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "unknown");
        String uuid = DeviceIdUtil.resolveUniqueId(app);
        // 36 characters of hex digits and dashes, the length of the UUID text form.
        assertTrue(uuid, uuid.matches("[0-9a-f-]{36}"));
        assertEquals(uuid, new String(Files.readAllBytes(idFile().toPath()), StandardCharsets.UTF_8));
        assertEquals(uuid, PrefsUtil.get("unique_id", ""));
    }

    @Test
    public void aDeviceWithoutOaidServiceLeavesNoOaidId() {
        // There is no OAID service here, so this runs the failure path, and uniqueId ends as an
        // empty string rather than null.
        DeviceIdUtil.fetchOaid(app);
        assertEquals("", DeviceIdUtil.uniqueId);
        assertNull(MyApplication.oaid);
    }

    @Test
    public void signIsUpperMd5OfTheCanonicalString() throws Exception {
        MyApplication.deviceId = "g1";
        MyApplication.uid = -1;
        MyApplication.utk = null;
        // The string joins gfcId, uid, utk, url and body as key=value pairs, then the third
        // argument and the sign key, with & between each; uid -1 and a null utk become empty.
        assertEquals(md5("gfcId=g1&uid=&utk=&url=KEY&body=&123&YOUR_SIGN_KEY"),
                CommonUtil.buildSignString("KEY", "", "123"));
        MyApplication.uid = 7;
        MyApplication.utk = "tk";
        // With a user set, uid 7 and utk tk appear, and the body a=1 goes in as is, with its own
        // "=".
        assertEquals(md5("gfcId=g1&uid=7&utk=tk&url=/p&body=a=1&9&YOUR_SIGN_KEY"),
                CommonUtil.buildSignString("/p", "a=1", "9"));
        // Put back so later tests do not see this user.
        MyApplication.uid = -1;
        MyApplication.utk = null;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // %032X pads to 32 upper-case hex digits, keeping the leading zeros that BigInteger drops.
        return String.format("%032X", new BigInteger(1, d));
    }
}
