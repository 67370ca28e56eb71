package com.common.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Looper;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric: launches the manifest's LAUNCHER activity, answers its
 * permission request as a user who allows it, runs the main looper for -Dapp.seconds (default 3),
 * then finishes it. Log.* goes to stdout.
 * Not matched by surefire's default includes, so plain `mvn test` skips it; run with
 *   mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        addPlatformPermissions();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        System.out.println("AppLauncher: starting " + cls.getName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, launch).setup();
        ShadowActivity.PermissionsRequest answered = null;
        long end = System.currentTimeMillis() + Long.getLong("app.seconds", 3) * 1000;
        while (System.currentTimeMillis() < end && !c.get().isFinishing()) {
            ShadowActivity.PermissionsRequest request = shadowOf(c.get()).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                System.out.println("AppLauncher: the user allows " + Arrays.toString(request.requestedPermissions));
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                c.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        c.pause().stop().destroy();
        System.out.println("AppLauncher: done");
    }

    /** The host's table of platform permissions, which Robolectric lacks: the manifest's dangerous one. */
    static void addPlatformPermissions() {
        PermissionInfo phoneState = new PermissionInfo();
        phoneState.name = "android.permission.READ_PHONE_STATE";
        phoneState.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(phoneState);
    }
}
