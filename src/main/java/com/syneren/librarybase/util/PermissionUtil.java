/*
 * Keeps one shared instance whose message field links a request to its result. requestPermissions
 * stores the message and posts it at once if everything is already granted; otherwise it asks the
 * fragment, whose result callback must then call onRequestPermissionsResult.
 */
package com.syneren.librarybase.util;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import me.andy.mvvmhabit.bus.RxBus;

// Posts the message on RxBus once all permissions are granted; the fragment hands back the result.
public class PermissionUtil {
    private static final PermissionUtil INSTANCE = new PermissionUtil();
    private static final int REQUEST_CODE = 1;
    /**
     * Only the latest message is kept, so a second request made before the first result arrives
     * replaces what that result posts.
     */
    private String message;

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Fragment fragment, String message, String... permissions) {
        this.message = message;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                // Asks for the whole array, already granted ones included, as soon as one missing
                // permission is found.
                fragment.requestPermissions(permissions, REQUEST_CODE);
                return;
            }
        }
        RxBus.getDefault().post(message);
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Other request codes, an empty result and any denial all post nothing.
        if (requestCode != REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        RxBus.getDefault().post(message);
    }
}
