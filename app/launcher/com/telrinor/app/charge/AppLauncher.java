/*
 * Steps the app's activities by hand under Robolectric, because no real system is there to move
 * between screens. Two parallel lists form the back stack, and their indices must match: start
 * pushes to both, and the finish sweep removes the same index from both. Each step advances the
 * main looper and launches any explicit intent that was started. It then accepts the agreement and
 * grants permissions if asked, and pops finished activities, passing each result down. screenshot
 * draws whichever activity is on top once the loop ends.
 */
package com.telrinor.app.charge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, start.sh), not a test of the suite: launches the app as Android does
 * (MyApplication, then the launcher activity), runs its main looper until it settles, prints each
 * screen it reaches and writes a screenshot of the last to target/screenshot.png. With
 * -Dlauncher.accept=true it taps the agreement's accept button and grants the permissions asked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Controllers from bottom to top; the last entry is the screen shown, and the sweep never
     * removes the only one left.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The intent that started the controller at the same index, kept so a finished activity's
     * result can be matched to its caller's request.
     */
    private final List<Intent> startIntents = new ArrayList<>();

    @Test
    public void launch() throws Exception {
        boolean accept = Boolean.getBoolean("launcher.accept");
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launcher);
        boolean accepted = false;
        ShadowActivity.PermissionsRequest granted = null;
        // 200 steps of 100 ms looper time give the app 20 seconds of simulated time; the 20 ms
        // real sleep lets other threads post back before the next idle.
        for (int step = 0; step < 200; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Activity top = stack.get(stack.size() - 1).get();
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent with a component becomes the next screen; one with only an action, such as
            // a settings screen, has no activity to run here and is just printed.
            if (next == null) next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                start(next);
                continue;
            } else if (next != null) {
                System.out.println("system screen: " + next.getAction());
            }
            // Taps accept once, found by resource name; accepted stops repeated taps while the
            // agreement is still finishing.
            if (accept && !accepted && top.getClass().getSimpleName().equals("AgreementActivity")) {
                int id = top.getResources().getIdentifier("agreement_accept", "id", top.getPackageName());
                top.findViewById(id).performClick();
                accepted = true;
            }
            ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
            // Compared by reference so one request is not granted again on every later step; a new
            // int array is all zeros, which equals PERMISSION_GRANTED for every permission.
            if (accept && request != null && request != granted) {
                granted = request;
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            // Goes from the top down so that removing index i leaves the lower indices valid.
            for (int i = stack.size() - 1; i >= 0 && stack.size() > 1; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (!controller.get().isFinishing()) continue;
                stack.remove(i);
                Intent started = startIntents.remove(i);
                // After removal, i equals the new size only if the finished activity was the top,
                // so only the top returns a result; the stored intent lets receiveResult match the
                // caller's request before the caller restarts.
                if (i == stack.size() && i > 0) {
                    controller.pause();
                    ActivityController<? extends Activity> caller = stack.get(i - 1);
                    ShadowActivity finished = shadowOf(controller.get());
                    shadowOf(caller.get()).receiveResult(started, finished.getResultCode(), finished.getResultIntent());
                    caller.restart().start().resume();
                    System.out.println("screen: back to " + caller.get().getClass().getSimpleName());
                }
                controller.stop().destroy();
            }
        }
        screenshot(stack.get(stack.size() - 1).get());
    }

    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The old top pauses before the new activity is set up and stops after it, the same order
        // Android uses when one screen covers another.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (!stack.isEmpty()) stack.get(stack.size() - 1).stop();
        stack.add(controller);
        startIntents.add(intent);
        System.out.println("screen: " + type.getSimpleName());
    }

    private void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so a window that was never laid out still
        // gets a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("launcher.screenshot", "target/screenshot.png"));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("last screen: " + activity.getClass().getSimpleName() + ", screenshot: "
                + out.getAbsolutePath());
    }
}
