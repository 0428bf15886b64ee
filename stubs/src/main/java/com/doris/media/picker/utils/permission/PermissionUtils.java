// Stand-in for the doris media-picker library: asks for runtime permissions and calls back once they are granted.
package com.doris.media.picker.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionUtils {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    public interface Callback {
        void onGranted();
    }

    public interface PermissionCallback {
        void onGranted();
    }

    public static void request(Activity activity, String reason, Callback callback, String... permissions) {
        ask(activity, reason, callback::onGranted, permissions);
    }

    public static void requestPermission(Activity activity, String reason, PermissionCallback callback, String... permissions) {
        ask(activity, reason, callback::onGranted, permissions);
    }

    // granted already: at once; otherwise the reason, the system dialog, and the callback only if all are then granted
    private static void ask(Activity activity, String reason, Runnable onGranted, String[] permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onGranted.run();
            return;
        }
        Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "PermissionUtils#" + NEXT_KEY.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        onGranted.run();
                    }
                });
        launcher[0].launch(permissions);
    }
}
