/*
 * Checks how a TaskChain runs its interceptors in order: without an activity each step logs once
 * and proceeds, the upgrade step retries once while the online config is missing, a step that
 * never proceeds stops the rest, and with a game activity the configured dialogs show, a forced
 * update holding the chain. Progress is read from ShadowLog, one tag per interceptor plus the
 * chain's own.
 */
package app.gametask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import app.gametask.interceptor.CertificationCheckInterceptor;
import app.gametask.interceptor.ForceUpdateCheckInterceptor;
import app.gametask.interceptor.PayFirstSceneInterceptor;
import app.gametask.interceptor.PermissionCheckInterceptor;
import app.gametask.interceptor.SdkInitInterceptor;
import app.gametask.interceptor.UpgradeShowInterceptor;
import com.common.common.config.OnlineConfig;
import com.common.common.helper.CertificationHelper;
import com.common.game.MainGameAct;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskChainRulesTest {

    /**
     * Messages logged under the tag, in the order they were logged during the test.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static boolean finished() {
        // The chain is done once its own tag holds its completion line; a halted chain never logs
        // it.
        return logs("GameTask-FirstSceneChain").contains("所有任务执行完毕");
    }

    @Test
    public void withoutAnActivityEachStepProceedsAtOnce() {
        new TaskChain.Builder().add(new PermissionCheckInterceptor()).add(new ForceUpdateCheckInterceptor())
                .add(new CertificationCheckInterceptor()).add(new PayFirstSceneInterceptor()).build().proceed();
        assertEquals(1, logs("GameTask-PermissionCheckInterceptor").size());
        assertEquals(1, logs("GameTask-ForceUpdateCheckInterceptor").size());
        // The certification and pay steps log that their preconditions are unmet and call back at
        // once, which lets the chain finish.
        assertEquals("实名认证前置条件不满足，任务结果直接回调", logs("GameTask-CertificationCheckInterceptor").get(0));
        assertEquals("支付第一帧前置条件不满足,结果直接回调", logs("GameTask-PayGameFirstSceneInterceptor").get(0));
        assertTrue(finished());
    }

    @Test
    public void upgradeBeforeTheConfigIsFetchedQueuesItselfAgain() {
        // Offline, the config never comes: the one retry finds none either, and the chain ends.
        new TaskChain.Builder().add(new UpgradeShowInterceptor()).build().proceed();
        // The upgrade step logs the missing config twice, once on its first run and once on its
        // single retry, before the chain ends.
        assertEquals(2, Collections.frequency(logs("GameTask-UpgradeShowInterceptor"), "升级配置结果未获取到"));
        assertTrue(finished());
        ShadowLog.clear();

        new TaskChain.Builder().add(new UpgradeShowInterceptor()).add(new SdkInitInterceptor()).build().proceed();
        List<String> upgrade = logs("GameTask-UpgradeShowInterceptor");
        assertEquals(3, upgrade.size());
        assertEquals("升级配置结果未获取到", upgrade.get(1));
        assertEquals("升级弹窗任务结果回调", upgrade.get(2));
        assertTrue(finished());
    }

    @Test
    public void aStepThatNeverProceedsHaltsTheRest() {
        // The lambda interceptor never calls proceed on its continuation, so SdkInitInterceptor
        // never runs: the online config stays unfetched and the completion line never appears.
        new TaskChain.Builder().add(continuation -> { }).add(new SdkInitInterceptor()).build().proceed();
        assertFalse(OnlineConfig.isFetched());
        assertFalse(finished());
    }

    @Test
    public void newerVersionsAndAskedCertificationShowTheirDialogsAndAForcedUpdateHoldsTheChain() {
        ActivityController<MainGameAct> controller = Robolectric.buildActivity(MainGameAct.class).setup();
        MainGameAct act = controller.get();
        // Setting up MainGameAct runs the first-scene chain to its end with no dialog shown,
        // before any config asks for one.
        assertTrue(finished());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        // Writing version 2 into the online_config preferences makes an upgrade and a forced
        // update due and turns certification on for the chains built afterwards.
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", 0).edit()
                .putString("forceUpdateVersion", "2").putString("upgradeVersion", "2")
                .putString("certification", "1").commit();
        new TaskChain.Builder().add(new UpgradeShowInterceptor()).add(new CertificationCheckInterceptor()).build().proceed();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(2, shown.size());
        // The ordinary upgrade dialog can be cancelled; the second dialog is the certification
        // form.
        assertTrue(shadowOf(shown.get(0)).isCancelable());

        AlertDialog page = (AlertDialog) shown.get(1);
        LinearLayout fields = (LinearLayout) shadowOf(page).getView();
        ((EditText) fields.getChildAt(0)).setText("张三");
        ((EditText) fields.getChildAt(1)).setText("110101199003071234");
        // Once a name and ID number are submitted, checkCertification shows no further dialog, so
        // the count stays at two.
        page.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CertificationHelper.checkCertification(act);
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        new TaskChain.Builder().add(new ForceUpdateCheckInterceptor()).add(new UpgradeShowInterceptor()).build().proceed();
        shown = ShadowDialog.getShownDialogs();
        assertEquals(3, shown.size());
        AlertDialog forced = (AlertDialog) shown.get(2);
        // The forced-update dialog cannot be cancelled, and its positive button opens the store
        // page while the dialog stays up, so the upgrade step after it shows nothing.
        assertFalse(shadowOf(forced).isCancelable());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(forced.isShowing());
        assertEquals("market://details?id=com.common.gdpr", shadowOf(act).getNextStartedActivity().getDataString());
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        controller.pause().stop().destroy();
    }
}
