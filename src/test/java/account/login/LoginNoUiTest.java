/*
 * Checks the no-UI login mode: calls with a type and credentials answer the game through the
 * serverNoUi callbacks, a stored token lets another type log in by itself, the mode ends once the
 * game calls the SDK's own login page, and unknown types or a finishing activity leave no login
 * running, so a later login() can still show the page. It also covers the legacy and compat15
 * modes, which answer their own callbacks.
 */
package account.login;

import static account.login.LoginTestSupport.answerSignIn;
import static account.login.LoginTestSupport.dialog;
import static account.login.LoginTestSupport.idle;
import static account.login.LoginTestSupport.items;
import static account.login.LoginTestSupport.lastGame;
import static account.login.LoginTestSupport.launch;
import static account.login.LoginTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import com.common.game.MainGameAct;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginNoUiTest {

    /**
     * Reads the loginType of the last entry in the user info's accountInfo array.
     */
    private static String accounts(LoginNotifier login) throws Exception {
        JSONArray accounts = new JSONObject(login.getUserInfoJson()).getJSONArray("accountInfo");
        return accounts.getJSONObject(accounts.length() - 1).getString("loginType");
    }

    @Test
    public void noUiLoginsAnswerTheNoUiCallback() throws Exception {
        MainGameAct act = launch();
        LoginNotifier login = LoginNotifier.getInstance();
        // 103 is the game's phone type.
        login.loginNoUi("103", "13800000000", "secret");
        assertEquals("serverNoUiLoginCallBack[1]", lastGame());
        assertEquals("1", accounts(login));
        login.loginNoUi("103", "13800000000", "wrong");
        assertEquals("serverNoUiLoginCallBack[-3]", lastGame());

        // With a stored token, another type logs in with the token; 107 (Facebook) signs in anew.
        login.loginByOtherType(105);
        assertEquals("serverNoUiLoginCallBack[1]", lastGame());
        assertEquals("1", accounts(login));
        login.loginSpecifiedType(107);
        answerSignIn(act);
        assertEquals("serverNoUiLoginCallBack[1]", lastGame());
        assertEquals("5", accounts(login));

        // The mode follows the game: no-UI callbacks until it calls the SDK's UI.
        login.exitLogin();
        assertEquals("serverNoUiLoginAccountExitCallBack[]", lastGame());
        login.loginByOtherType(105);
        answerSignIn(act);
        assertEquals("serverNoUiLoginCallBack[1]", lastGame());
        assertEquals("3", accounts(login));
        login.logout();
        assertEquals("serverNoUiLogoutCallBack[1]", lastGame());
        login.loginNoUi("103", "", "pw");
        // After logout the game is back in no-UI mode, so the phone login with an empty number
        // answers through the no-UI callback, with code 2.
        assertEquals("serverNoUiLoginCallBack[2]", lastGame());

        // The provider cancels a no-UI sign-in; the SDK's page then shows on login().
        login.loginByOtherType(105);
        ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
        shadowOf(act).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("serverNoUiLoginCallBack[0]", lastGame());
        // Each wait of just over a second gets past the one-second guard that drops a repeated
        // login call.
        Thread.sleep(1100);
        login.login();
        assertTrue(items(dialog()).contains("游客"));
    }

    @Test
    public void aTypeWithoutAnAdapterLeavesNoLoginRunning() throws Exception {
        MainGameAct act = launch();
        LoginNotifier login = LoginNotifier.getInstance();
        login.loginNoUi("102", "", "");
        idle();
        login.loginNoUi("999", "a", "b");
        // The unknown type 999 is ignored while logged in: the login state stays 1.
        assertEquals(1, login.getLoginState());

        login.exitLogin();
        idle();
        login.loginNoUi("999", "a", "b");
        // Neither an unknown no-UI type nor loginByOtherType(999) leaves a login in progress, so
        // login() after the guard still shows the page with the guest.
        login.loginByOtherType(999);
        Thread.sleep(1100);
        login.login();
        assertTrue(items(dialog()).contains("游客"));

        // Neither does a no-UI login while the activity is finishing.
        tap(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // The activity finishes before loginByOtherType and a fresh launch follows, so the page
        // can only show if that call left nothing pending.
        act.finish();
        login.loginByOtherType(105);
        launch();
        Thread.sleep(1100);
        login.login();
        assertTrue(dialog().isShowing());
    }

    @Test
    public void theLegacyModesAnswerTheirOwnCallbacks() throws Exception {
        launch();
        LoginNotifier login = LoginNotifier.getInstance();
        login.loginNoUi("102", "", "");
        // Legacy mode answers loginCallback with a JSON payload; compat15 mode answers
        // loginAppServerCallback instead.
        login.setLegacyLogin(true);
        Thread.sleep(1100);
        login.loginDirect();
        assertTrue(lastGame().startsWith("loginCallback[1, {\"pkg\":\"com.common.gdpr\""));

        login.setLegacyLogin(false);
        login.setCompat15Login(true);
        Thread.sleep(1100);
        login.loginDirect();
        assertTrue(lastGame().startsWith("loginAppServerCallback[1, {"));
        login.exitLogin();
        idle();
        assertEquals(3, login.getLoginState());
    }
}
