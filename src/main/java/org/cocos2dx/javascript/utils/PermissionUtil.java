/*
 * Lists the four runtime permissions the splash needs and checks them with ActivityCompat. The
 * splash's gate and its permission request both use this array, so editing it changes both.
 */
package org.cocos2dx.javascript.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {
    /** The permissions that the splash ad needs. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
    };

    /** True when each of the permissions is granted. */
    public static boolean verifyPermissions(Activity activity, String[] permissions) {
        // Returns false at the first permission that is not granted; an empty array gives true.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
