/*
 * Stand-in for the maker's base library (com.viterbi.common), which no registry serves: asks for
 * runtime permissions.
 */
package com.viterbi.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers at once when every permission is already granted; otherwise asks the user through the
 * activity and answers with the outcome.
 */
public class PermissionUtil {

    public interface PermissionCallback {
        void requestResult(boolean isPermissionGranted);
    }

    private static final AtomicInteger REQUEST_COUNT = new AtomicInteger();

    /**
     * The two flags of the base library's call are taken and not used by this stand-in.
     */
    public static void requestPermissions(Context context, boolean flag1, boolean flag2,
                                          PermissionCallback callback, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted || !(context instanceof ComponentActivity)) {
            callback.requestResult(granted);
            return;
        }
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) context).getActivityResultRegistry().register(
                "permissions#" + REQUEST_COUNT.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    callback.requestResult(!result.isEmpty() && !result.containsValue(false));
                });
        launcher[0].launch(permissions);
    }
}
