/*
 * check collects every permission that the manifest requests, that has dangerous protection and
 * that is not yet granted. If none is missing, or the package info cannot be read, the callback
 * runs at once. Otherwise the callback is parked in a static field and the system request is made.
 * The activity must pass its request code to onRequestPermissionsResult, which then runs the
 * callback whether or not the user granted anything. A second check before that answer replaces
 * the first callback, so the first callback is never run.
 */
package com.common.common.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.common.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the dangerous permissions that the manifest requests and the app does not hold. The
 * activity hands the answer on through onRequestPermissionsResult.
 */
public class PermissionChecker {
    /**
     * The request code that onRequestPermissionsResult accepts; a result with any other code is
     * ignored.
     */
    public static final int REQUEST_CODE = 0x7e01;
    private static final String TAG = "COM-PermissionChecker";
    /**
     * Only one callback can wait at a time.
     */
    private static PermissionCallback pending;

    public static void check(Activity activity, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests no permissions.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (isDangerous(pm, permission)
                            && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(TAG, "读取权限失败：" + e);
        }
        if (missing.isEmpty()) {
            callback.onComplete();
            return;
        }
        Logger.log(TAG, "申请权限：" + missing);
        pending = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(int requestCode) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        PermissionCallback callback = pending;
        // Clearing before the call lets the callback start another check and park a new callback.
        pending = null;
        callback.onComplete();
    }

    private static boolean isDangerous(PackageManager pm, String permission) {
        try {
            // getProtection returns the base level without flags. A name the system does not know
            // gives false and is never requested.
            return pm.getPermissionInfo(permission, 0).getProtection() == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
