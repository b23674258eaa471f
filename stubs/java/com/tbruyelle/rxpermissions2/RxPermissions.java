// Stand-in for RxPermissions: request(permissions...) then subscribe(consumer) requests the given
// runtime permissions from the activity and hands the consumer whether all of them were granted,
// at once (true) when they already are. The request goes through a headless fragment, which gets
// the activity's answer in onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

public class RxPermissions {
    static final String TAG = "RxPermissions.PermissionsFragment";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Request request(String... permissions) {
        return new Request(permissions);
    }

    /** A pending request of permissions; subscribe(consumer) sends it. */
    public final class Request {
        private final String[] permissions;

        Request(String[] permissions) {
            this.permissions = permissions;
        }

        public void subscribe(Consumer<Boolean> consumer) {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                deliver(consumer, true);
            } else {
                fragment().request(permissions, consumer);
            }
        }
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment found = manager.findFragmentByTag(TAG);
        if (found instanceof PermissionsFragment) {
            return (PermissionsFragment) found;
        }
        PermissionsFragment fragment = new PermissionsFragment();
        try {
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        } catch (IllegalStateException busy) {
            // The manager is running its own transactions: the fragment is added right after them.
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    static void deliver(Consumer<Boolean> consumer, boolean granted) {
        try {
            consumer.accept(granted);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Headless fragment that asks the activity for permissions and hands back the answers. */
    public static class PermissionsFragment extends Fragment {
        private final SparseArray<Consumer<Boolean>> waiting = new SparseArray<>();
        private final List<String[]> queuedPermissions = new ArrayList<>();
        private final List<Consumer<Boolean>> queuedConsumers = new ArrayList<>();
        private int nextCode = 1;

        void request(String[] permissions, Consumer<Boolean> consumer) {
            if (!isAdded()) {
                queuedPermissions.add(permissions);
                queuedConsumers.add(consumer);
                return;
            }
            int code = nextCode++;
            waiting.put(code, consumer);
            requestPermissions(permissions, code);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            for (int i = 0; i < queuedPermissions.size(); i++) {
                request(queuedPermissions.get(i), queuedConsumers.get(i));
            }
            queuedPermissions.clear();
            queuedConsumers.clear();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Consumer<Boolean> consumer = waiting.get(requestCode);
            if (consumer == null) return;
            waiting.remove(requestCode);
            // An empty answer means the request was interrupted: nothing was granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            deliver(consumer, granted);
        }
    }
}
