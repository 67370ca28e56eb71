/*
 * Launches MainGameAct and follows its first-scene chain. Once set up, the activity is both the
 * ActManager's current act and UserAppHelper's main act. It asks for READ_PHONE_STATE, and the
 * chain stops there: online config is not fetched and no PayService is registered. After the grant
 * and one idle of the main looper, the logs show the SDK start, the upgrade and certification
 * steps, pay readiness and the chain's end, with no alert dialog. Destroying the activity clears
 * both references.
 */
package com.common.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import app.core.bridge.api.PayService;
import app.service.ServiceRegistry;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.config.OnlineConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainGameActTest {

    /**
     * True when any log line under the tag has exactly this message.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    @Test
    public void launchRunsTheFirstSceneChainOnceThePermissionIsAnswered() {
        // Adds READ_PHONE_STATE as a dangerous permission, which Robolectric otherwise lacks,
        // before the activity is built.
        AppLauncher.addPlatformPermissions();
        ActivityController<MainGameAct> controller = Robolectric.buildActivity(MainGameAct.class).setup();
        MainGameAct act = controller.get();
        assertSame(act, ActManager.getInstance().getCurrentAct());
        assertSame(act, UserAppHelper.getInstance().getMainAct());

        // The permission step asks and the chain waits for the answer.
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertEquals("android.permission.READ_PHONE_STATE", request.requestedPermissions[0]);
        // These two show that the chain is waiting at the permission step.
        assertFalse(OnlineConfig.isFetched());
        assertNull(ServiceRegistry.getInstance().getService(PayService.class));

        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the chain steps posted after the answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(OnlineConfig.isFetched());
        // The fetched config holds upgradeVersion "1", and with it the force-update helper logs
        // that no forced upgrade is needed.
        assertEquals("1", OnlineConfig.getParam("upgradeVersion"));
        assertTrue(logged("COM-SdkManager", "SDK启动"));
        assertTrue(logged("COM-ForceUpdateHelper", "无需强制升级"));
        assertTrue(logged("GameTask-UpgradeShowInterceptor", "升级弹窗任务结果回调"));
        // No upgrade dialog was shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(logged("GameTask-CertificationCheckInterceptor", "开始检测实名认证结果回调"));
        assertTrue(logged("COM-PayManagerTemplate", "支付服务已就绪"));
        assertTrue(logged("GameTask-FirstSceneChain", "所有任务执行完毕"));

        controller.pause().stop().destroy();
        // Destroy drops the activity from both holders.
        assertNull(ActManager.getInstance().getCurrentAct());
        assertNull(UserAppHelper.getInstance().getMainAct());
    }
}
