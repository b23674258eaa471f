/*
 * Fakes the phone's Wi-Fi, location, connectivity and permission state through Robolectric
 * shadows, starts MainActivity and checks what its first tab shows and does. setUp resets the scan
 * monitor and sets a baseline of granted permissions, location on, Wi-Fi on and an empty scan;
 * each test changes that baseline before start() or midway, then sends the matching system
 * broadcast and idles the main looper so the tab updates. rows() measures and lays the list out at
 * a fixed 1080 by 1920 before reading its child views, so rows are there without a real screen.
 * Permission answers go back through the same result intent the system dialog would send.
 */
package com.telrinor.app.charge.ui.fragment;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinor.app.charge.receiver.WifiStateChangeReceiver;
import com.telrinor.app.charge.ui.activity.MainActivity;
import com.telrinor.app.charge.ui.activity.WebviewActivity;
import com.telrinor.app.charge.view.CommonDialog;
import com.telrinor.app.charge.view.RealWifiView;
import com.telrinor.app.wifiradar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.device.identity.ApiConfig;
import app.device.identity.WifiScanMonitor;
import app.util.PrefsUtil;

/** The Wi-Fi tab of MainActivity (WifiFragment, RealWifiView, WifiAdapter) on a phone set by each test. */
@RunWith(RobolectricTestRunner.class)
public class WifiTabTest {
    /**
     * Extra keys of the permission request intent Robolectric records for requestPermissions; the
     * result intent sends the names and grants back under the same keys.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private Application app;
    private WifiManager wifiManager;
    private ShadowWifiManager wifi;
    private ShadowLocationManager location;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        // The monitor lives as long as the process; here each test is a new start of the app.
        WifiScanMonitor.instance = new WifiScanMonitor();
        app = RuntimeEnvironment.getApplication();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi = shadowOf(wifiManager);
        location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Both location permissions are granted so the default phone lacks nothing; the status-row
        // test denies them again.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        setLocation(true);
        wifiManager.setWifiEnabled(true);
        // An empty list rather than none, so the tab starts with no networks.
        wifi.setScanResults(new ArrayList<>());
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private void setLocation(boolean on) {
        // The overall switch and both providers are set together, so any way the app checks
        // location reads the same state.
        location.setLocationEnabled(on);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** The phone is on Wi-Fi "Home" through access point bssid. */
    private void connectTo(String ssid, String bssid) {
        // Sets the connection info and also makes Wi-Fi the active network, so both sources agree
        // that the phone is on this network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        wifi.setConnectionInfo(info);
        setNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /** type -1: no network. */
    private void setNetwork(int type) {
        // ShadowNetworkInfo takes detailed state, type, subtype 0, available true and state; null
        // leaves no active network.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    private static ScanResult ap(String ssid, String bssid, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.level = level;
        // Every fake access point advertises WPA2-PSK, a secured network, so tapping one opens the
        // password dialog.
        result.capabilities = "[WPA2-PSK-CCMP][ESS]";
        return result;
    }

    private WifiFragment start() {
        // setup() starts the activity fully and idle() runs what it posted before tabs[0] is cast
        // to the Wi-Fi fragment.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        return (WifiFragment) main.tabs[0];
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle();
    }

    private List<View> rows() {
        idle();
        // Re-read on each call, so the list of the current fragment is measured.
        RealWifiView list = ((WifiFragment) main.tabs[0]).realWifiView;
        // Exact specs of 1080 by 1920 force a layout pass at a fixed size; only after layout does
        // the list hold its row views.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The single status row: its title, after checking its button's text and visibility. */
    private View statusRow(String title, String button) {
        List<View> rows = rows();
        // While a status is shown the list holds exactly that one row.
        assertEquals(1, rows.size());
        View row = rows.get(0);
        assertEquals(title, text(row, R.id.titleTv));
        View function = row.findViewById(R.id.functionTv);
        // A null button means the function view must be GONE; otherwise it must be visible with
        // that text.
        assertEquals(button == null ? View.GONE : View.VISIBLE, function.getVisibility());
        if (button != null) assertEquals(button, text(row, R.id.functionTv));
        return function;
    }

    /** The user answers the system's permission dialog that is up. */
    private void answerPermissions(boolean allow) {
        // Robolectric records a permission request as an activity started for result; the test
        // reads it back and expects fine then coarse location, in that order.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra(NAMES);
        assertEquals(Arrays.asList(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), Arrays.asList(names));
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The shadow grants only on allow, since later permission checks read the granted set and
        // not the result array.
        if (allow) shadowOf(app).grantPermissions(names);
        // receiveResult routes the answer to the request that was recorded, as the system dialog
        // closing would.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, names)
                .putExtra(RESULTS, results));
        idle();
    }

    private static int iconOf(View row) {
        // The id of the resource the icon's drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.wifiLevelIv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void statusRowsShowInOrderAsTheUserFixesEachAndTheirButtonsAct() {
        // Everything is denied or off before start, so the first status row is the permission one.
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        setLocation(false);
        wifiManager.setWifiEnabled(false);
        start();

        // The row asks as it shows; the user refuses: the row stays and its button asks again.
        statusRow("需要授权地理位置权限", "立即授权");
        // Refused: the row stays, and its button can ask again.
        answerPermissions(false);
        // A rebind of the row asks nothing by itself.
        ((WifiFragment) main.tabs[0]).realWifiView.refreshWifiList();
        // rows() rebinds the list; no new permission request may follow.
        rows();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        statusRow("需要授权地理位置权限", "立即授权").performClick();
        answerPermissions(true);
        // Allowed: the list rescans and shows the next thing to fix when the results come.
        broadcast(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        // The location button opens the location settings page; turning location on and sending
        // the providers-changed broadcast moves the row to the next fix.
        statusRow("需要打开手机定位", "开启定位").performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
        setLocation(true);
        broadcast(LocationManager.PROVIDERS_CHANGED_ACTION);

        // The Wi-Fi button opens the internet connectivity panel; after Wi-Fi is on, a scan result
        // broadcast updates the list.
        statusRow("WiFi功能已关闭", "立即打开").performClick();
        assertEquals("android.settings.panel.action.INTERNET_CONNECTIVITY", shadowOf(main).getNextStartedActivity().getAction());
        wifiManager.setWifiEnabled(true);
        broadcast(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);

        // With every fix done and an empty scan, the row reports no networks and has no button.
        statusRow("暂无可用WiFi", null);
    }

    @Test
    public void scanResultsShowOneRowPerSsidConnectedFirstThenStrongestWithSignalIcons() {
        // Connected to Home through the access point ending 01, whose level in the scan is -70.
        connectTo("Home", "02:00:00:00:00:01");
        // Home appears twice and one access point has an empty SSID; the expected list drops the
        // empty name and keeps one row per SSID.
        wifi.setScanResults(new ArrayList<>(Arrays.asList(
                ap("Weak", "02:00:00:00:00:06", -90),
                ap("Home", "02:00:00:00:00:02", -40),
                ap("Office", "02:00:00:00:00:04", -50),
                ap("", "02:00:00:00:00:07", -30),
                ap("Home", "02:00:00:00:00:01", -70),
                ap("Far", "02:00:00:00:00:05", -89),
                ap("Cafe", "02:00:00:00:00:03", -49))));
        WifiFragment fragment = start();

        assertEquals("已连接", fragment.tv1.getText().toString());
        assertEquals("Home", fragment.tv2.getText().toString());
        assertEquals(View.VISIBLE, fragment.speedPnl.getVisibility());
        assertEquals(View.VISIBLE, fragment.toolPnl.getVisibility());

        List<View> rows = rows();
        // The connected Home comes first although another Home access point is strongest at -40;
        // the rest follow by signal: Cafe -49, Office -50, Far -89, Weak -90.
        String[] names = {"Home", "Cafe", "Office", "Far", "Weak"};
        // The icons mark the limits: -49 gets three bars and -50 two, -89 one and -90 none; Home
        // shows two, so its row takes the connected point's -70, not the other Home's -40.
        int[] icons = {R.mipmap.icon_wifi_signal_strength_two, R.mipmap.icon_wifi_signal_strength_three,
                R.mipmap.icon_wifi_signal_strength_two, R.mipmap.icon_wifi_signal_strength_one,
                R.mipmap.icon_wifi_signal_strength_no};
        assertEquals(names.length, rows.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(rows.get(i), R.id.nameTv));
            assertEquals(names[i], icons[i], iconOf(rows.get(i)));
            // Only the connected row shows its status view; the others are INVISIBLE, not GONE.
            assertEquals(names[i], i == 0 ? View.VISIBLE : View.INVISIBLE,
                    rows.get(i).findViewById(R.id.statusTv).getVisibility());
        }
    }

    @Test
    public void statusFollowsTheNetworkAndThePanelsOpenTheirPages() {
        // On mobile data the header says Wi-Fi is not connected, yet the tool panel stays visible.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        WifiFragment fragment = start();
        assertEquals("WiFi未连接", fragment.tv1.getText().toString());
        assertEquals(View.VISIBLE, fragment.toolPnl.getVisibility());

        // With no network at all, the search prompt shows and both the speed and tool panels are
        // hidden.
        setNetwork(-1);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals("WiFi未连接", fragment.tv1.getText().toString());
        assertEquals("搜索附近WiFi信号", fragment.tv2.getText().toString());
        assertEquals(View.GONE, fragment.speedPnl.getVisibility());
        assertEquals(View.GONE, fragment.toolPnl.getVisibility());

        // Joining Cafe and sending the connectivity broadcast shows it as connected with the speed
        // panel back.
        connectTo("Cafe", "02:00:00:00:00:03");
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals("已连接", fragment.tv1.getText().toString());
        assertEquals("Cafe", fragment.tv2.getText().toString());
        assertEquals(View.VISIBLE, fragment.speedPnl.getVisibility());

        // Each panel opens WebviewActivity at the base URL plus its path; into2 and the speed
        // panel both open the boost page.
        View[] panels = {fragment.into1, fragment.into2, fragment.into3, fragment.speedPnl};
        String[] paths = {"/app/wifi/speedtest", "/app/wifi/boost", "/app/wifi/safe", "/app/wifi/boost"};
        for (int i = 0; i < panels.length; i++) {
            panels[i].performClick();
            idle();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(ApiConfig.getBaseUrl() + paths[i], started.getStringExtra("url"));
        }
    }

    @Test
    public void tappingANetworkOpensTheConnectDialogAndConfirmConnects() {
        connectTo("Home", "02:00:00:00:00:01");
        wifi.setScanResults(new ArrayList<>(Arrays.asList(
                ap("Home", "02:00:00:00:00:01", -60), ap("Cafe", "02:00:00:00:00:03", -70))));
        start();
        // Tapping the connected network opens no dialog.
        rows().get(0).performClick();
        assertNull("the connected network opens nothing", ShadowDialog.getLatestDialog());

        // Tapping another network opens a CommonDialog titled with its SSID.
        rows().get(1).performClick();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("连接Cafe", dialog.titleTv.getText().toString());
        EditText pwd = dialog.findViewById(R.id.contentTv);
        ImageView toggle = dialog.findViewById(R.id.pwdIv);
        // The password starts hidden; each tap on the toggle swaps the input type and its icon.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        toggle.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        assertEquals(R.mipmap.wifi_pwd_show, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        toggle.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        assertEquals(R.mipmap.wifi_pwd_hide, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        pwd.setText("cafe-pass1");
        // Confirming closes the dialog and saves the password under wifi_pwd plus the SSID.
        dialog.getPositiveBtn().performClick();
        assertFalse(dialog.isShowing());
        assertEquals("cafe-pass1", PrefsUtil.get("wifi_pwdCafe", ""));
        // The shadow records the last enabled network as an id and the disable-others flag, which
        // must be true.
        int id = wifi.getLastEnabledNetwork().first;
        assertTrue(wifi.getLastEnabledNetwork().second);
        WifiConfiguration config = wifi.getWifiConfiguration(id);
        // WifiConfiguration expects SSID and key inside double quotes, and the key management must
        // be WPA_PSK.
        assertEquals("\"Cafe\"", config.SSID);
        assertEquals("\"cafe-pass1\"", config.preSharedKey);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));

        // The saved password is filled in on the next tap.
        rows().get(1).performClick();
        // The same EditText is read, so the test expects the tap to reuse the dialog with the
        // saved password filled in.
        assertEquals("cafe-pass1", pwd.getText().toString());
    }

    @Test
    public void rescansKeepOneScanReceiverUntilStopped() {
        connectTo("Home", "02:00:00:00:00:01");
        start();
        // Three minutes of fake time let repeated rescans run, yet exactly one scan receiver must
        // stay registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(1, scanReceivers());
        // Stopping twice must be harmless; after another three minutes no scan receiver is left.
        WifiScanMonitor.getInstance().stopWifiScan(main);
        WifiScanMonitor.getInstance().stopWifiScan(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(0, scanReceivers());
    }

    private long scanReceivers() {
        // Counts the application's registered receivers that are WifiStateChangeReceiver
        // instances.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof WifiStateChangeReceiver).count();
    }
}
