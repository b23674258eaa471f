/*
 * Runs the start-up flow from the launcher intent through SplashActivity, which logs in against a
 * stub API server started as a separate JVM process on the port of ApiConfig's base URL. The login
 * answer arrives asynchronously, so waitFor polls a condition while idling the main looper, and
 * the server's output lines are kept to count login responses by status. setUp grants permissions
 * and resets MyApplication's static account fields and DeviceIdUtil.uniqueId so each test starts
 * logged out with the agreement accepted; tearDown stops the server and clears uid and utk. Tests
 * cover success with the splash ad, the VIP shortcut, a wrong sign key, no server, and the
 * agreement step.
 */
package com.telrinor.app.charge.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.telrinor.app.charge.MyApplication;
import com.telrinor.app.wifiradar.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.device.identity.ApiConfig;
import app.device.identity.DeviceIdUtil;
import app.util.PrefsUtil;

/** Start, login and the agreement: the splash logs in to the stub API server (a real process). */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {
    /**
     * The server prints this first once it is listening; startServer fails the test without it.
     */
    private static final String READY = "ApiServer listening on ";
    /**
     * Synchronized because the drain thread appends while the test reads; logins also locks it
     * while streaming.
     */
    private final List<String> serverLog = Collections.synchronizedList(new ArrayList<>());
    private Process server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A uid of -1 is the logged-out state the waits below test against.
        MyApplication.agreementAccepted = true;
        MyApplication.uid = -1;
        MyApplication.utk = null;
        MyApplication.vipLevel = 0;
        DeviceIdUtil.uniqueId = null;
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.destroy();
            server.waitFor(10, TimeUnit.SECONDS);
        }
        MyApplication.uid = -1;
        MyApplication.utk = null;
    }

    private void startServer(String signKey) throws Exception {
        // The path is relative to the working directory, which may be the project root or the
        // module directory.
        File src = new File("stubs/server/ApiServer.java");
        if (!src.exists()) src = new File("../stubs/server/ApiServer.java");
        // java run on a .java file compiles and runs it as one source file; the port comes from
        // the base URL, the key is chosen per test, and stderr is merged into stdout.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", src.getPath(),
                "--port", String.valueOf(URI.create(ApiConfig.getBaseUrl()).getPort()), "--sign-key", signKey).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        // Blocking on the ready line keeps the app from connecting before the server listens.
        String first = out.readLine();
        assertTrue(first, first != null && first.startsWith(READY));
        // Reading the rest on a daemon thread keeps the pipe from filling and stalling the server,
        // and the thread does not hold the JVM open.
        Thread drain = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null; ) serverLog.add(line);
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    private SplashActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must point at SplashActivity.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s, idling the looper each round so posted results
        // run; the final assert fails the test on timeout.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private long logins(String status) {
        synchronized (serverLog) {
            // Counts log lines that start with "POST /api/login" and end with the status, such as
            // "403".
            return serverLog.stream().filter(l -> l.startsWith("POST /api/login") && l.endsWith(status)).count();
        }
    }

    @Test
    public void loginFillsTheAccountThenSplashAdThenMain() throws Exception {
        startServer(ApiConfig.getSignKey());
        SplashActivity splash = launch();
        waitFor(() -> MyApplication.uid != -1);
        // A successful login fills the device id, the new-user flag, the token and the creation
        // time.
        assertEquals(DeviceIdUtil.uniqueId, MyApplication.deviceId);
        assertTrue(MyApplication.isNew);
        assertNotNull(MyApplication.utk);
        assertNotNull(MyApplication.createTime);
        shadowOf(getMainLooper()).idle();
        // The splash ad is one child in the container; after 6 s the splash starts MainActivity
        // and finishes.
        assertEquals(1, splash.container.getChildCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void vipGoesStraightToMain() throws Exception {
        startServer(ApiConfig.getSignKey());
        MyApplication.vipLevel = 1;
        SplashActivity splash = launch();
        waitFor(() -> MyApplication.uid != -1);
        MyApplication.vipLevel = 0;
        // For VIP, the container stays empty and MainActivity is started directly.
        assertEquals(0, splash.container.getChildCount());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongSignShowsFailedDialogRetryLogsInAgainFeedbackOpensPage() throws Exception {
        // A key different from the app's makes the server reject the login with 403.
        startServer("another-key");
        SplashActivity splash = launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, logins("403"));
        assertEquals(-1, MyApplication.uid);

        // The positive button retries: a new dialog appears after a second 403.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != failed && logins("403") == 2);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiConfig.getBaseUrl() + "/feedback", web.getStringExtra("url"));
    }

    @Test
    public void noServerShowsFailedDialogAndRetryAsksAgain() throws Exception {
        // With no server started the connection fails and the same failure dialog comes up.
        launch();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is checked against the fixed failure title.
        assertEquals("\u767b\u5f55\u5931\u8d25", shadowOf(failed).getTitle().toString());
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != failed);
        assertEquals(-1, MyApplication.uid);
    }

    @Test
    public void agreementComesFirstAndAcceptingCarriesOnIntoLogin() throws Exception {
        startServer(ApiConfig.getSignKey());
        MyApplication.agreementAccepted = false;
        SplashActivity splash = launch();
        // The agreement is started for a result before any login.
        ShadowActivity.IntentForResult shown = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(AgreementActivity.class.getName(), shown.intent.getComponent().getClassName());
        // After 200 ms and an idle no successful login exists, so login waits on the agreement.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, logins("200"));

        AgreementActivity declined = Robolectric.buildActivity(AgreementActivity.class, shown.intent).setup().get();
        // Declining finishes the agreement and leaves the flag false.
        declined.findViewById(R.id.agreement_decline).performClick();
        assertTrue(declined.isFinishing());
        assertFalse(MyApplication.agreementAccepted);

        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, shown.intent).setup().get();
        // Accepting sets the static flag and also stores "agreement_accepted" in preferences.
        agreement.findViewById(R.id.agreement_accept).performClick();
        assertTrue(agreement.isFinishing());
        assertTrue(MyApplication.agreementAccepted);
        assertEquals(true, PrefsUtil.get("agreement_accepted", false));
        // Robolectric does not pass a result between activities built separately, so the
        // agreement's result code is handed to the splash by hand.
        shadowOf(splash).receiveResult(shown.intent, shadowOf(agreement).getResultCode(), null);
        waitFor(() -> MyApplication.uid != -1);
        // Exactly one successful login follows acceptance.
        assertEquals(1, logins("200"));
    }
}
