/*
 * Checks, under Robolectric, how TtRegisterReporter lets only the trigger matching its stage log
 * the tt_register AppsFlyer event. The static registerStage chooses that trigger. shouldReport
 * decides from the stage it is given, the stored install_version and the stored AF_TT_REGISTER
 * flag. Logged events are read as the slice of AppsFlyerLib's list after a baseline size. Because
 * the stage is static, each test sets it and the @After hook puts it back to 0.
 */
package com.common.third.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.appsflyer.AppsFlyerLib;
import com.common.common.utils.SharedPreferencesUtil;
import java.util.Collections;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TtRegisterReporterTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void resetStage() {
        // The field is static, so without this reset a stage set by one test would carry into the
        // next.
        TtRegisterReporter.registerStage = 0;
    }

    @Test
    public void theMatchingTriggerSendsTtRegisterOnceForANewInstall() {
        TtRegisterReporter.registerStage = 5;
        // Baseline size, so events logged earlier in the same process are left out of the slice
        // compared below.
        int before = AppsFlyerLib.getInstance().getLoggedEvents().size();
        TtRegisterReporter.reportPlayTime10(app);
        TtRegisterReporter.reportPlayTime40(app);
        TtRegisterReporter.reportDay3Retention(app);
        TtRegisterReporter.reportInitComplete(app);
        // At stage 5 none of these four triggers may log anything.
        assertEquals(before, AppsFlyerLib.getInstance().getLoggedEvents().size());
        TtRegisterReporter.reportDay2Retention(app);
        // The repeated call must log nothing more, so the slice holds exactly one tt_register.
        TtRegisterReporter.reportDay2Retention(app);
        assertEquals(Collections.singletonList("tt_register"),
                AppsFlyerLib.getInstance().getLoggedEvents().subList(before, AppsFlyerLib.getInstance().getLoggedEvents().size()));
    }

    @Test
    public void anUpdatedInstallAReportedOneAndNoStageSendNothing() {
        TtRegisterReporter.registerStage = 7;
        assertTrue(TtRegisterReporter.shouldReport(7));
        // Under the same preferences an argument of 7 gives true and 0 gives false.
        assertFalse(TtRegisterReporter.shouldReport(0));
        SharedPreferencesUtil.getInstance().setString("install_version", "0.9");
        // A stored install_version of 0.9 turns the same call to false.
        assertFalse(TtRegisterReporter.shouldReport(7));
        SharedPreferencesUtil.getInstance().setString("install_version", "1.0");
        // With install_version back at 1.0, a stored AF_TT_REGISTER of 1 also blocks reporting.
        SharedPreferencesUtil.getInstance().setInt("AF_TT_REGISTER", 1);
        assertFalse(TtRegisterReporter.shouldReport(7));
    }
}
