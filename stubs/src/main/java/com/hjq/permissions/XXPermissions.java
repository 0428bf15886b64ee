// Stand-in for XXPermissions: permission checks and the app's settings screen.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public final class XXPermissions {
    /** Request code of the settings screen; its result tells the screen the user came back. */
    public static final int REQUEST_CODE = 1024 + 1;

    public static boolean isGranted(Context context, String permission) {
        if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            }
            // before Android 11 full storage access is the read + write pair
            return isGranted(context, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    && isGranted(context, Permission.WRITE_EXTERNAL_STORAGE);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void startPermissionActivity(Activity activity) {
        activity.startActivityForResult(settingsIntent(activity), REQUEST_CODE);
    }

    public static void startPermissionActivity(Fragment fragment) {
        fragment.startActivityForResult(settingsIntent(fragment.requireContext()), REQUEST_CODE);
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }
}
