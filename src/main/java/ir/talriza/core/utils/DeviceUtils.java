/*
 * Static helper telling whether a permission is granted to the calling process or to this app, via
 * checkCallingOrSelfPermission.
 */
package ir.talriza.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
