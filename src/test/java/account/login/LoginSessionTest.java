package account.login;

import static account.login.LoginTestSupport.answerSignIn;
import static account.login.LoginTestSupport.dialog;
import static account.login.LoginTestSupport.items;
import static account.login.LoginTestSupport.lastGame;
import static account.login.LoginTestSupport.launch;
import static account.login.LoginTestSupport.pick;
import static account.login.LoginTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.MainGameAct;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import signin.service.SignInService;

@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    @Test
    public void userCentreSwitchTokenInvalidCancellationAndExit() throws Exception {
        MainGameAct act = launch();
        LoginManager2 login = LoginManager2.getInstance();
        login.login();
        pick(dialog(), "游客");

        // The user centre binds Facebook and shows the account anew (the game hears of binds in
        // no-UI mode only).
        login.showUserInfo(true);
        assertTrue(items(dialog()).containsAll(Arrays.asList("切换账号", "退出登录", "注销账号")));
        int calls = LoginTestSupport.game().size();
        pick(dialog(), "绑定 Facebook");
        answerSignIn(act);
        assertEquals(calls, LoginTestSupport.game().size());
        assertTrue(items(dialog()).get(1).startsWith("解绑 Facebook"));

        // Switching offers the login page without the guest; closing it cancels.
        pick(dialog(), "切换账号");
        assertFalse(items(dialog()).contains("游客"));
        tap(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("serverLoginResultCallBack[0]", lastGame());

        // The server ends the token: the data are cleared, the game is told, relogin is offered.
        SignInService.getInstance().reportTokenInvalid(LoginManager.getInstance().getToken());
        login.getGameData("level");
        assertEquals(0, login.getLoginState());
        assertTrue(LoginTestSupport.game().contains("serverLoginStateInvalidCallBack[]"));
        assertEquals("serverLoginGetDataCallBack[0, level, ]", lastGame());
        tap(dialog(), DialogInterface.BUTTON_POSITIVE);
        pick(dialog(), "手机");
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        tap(form, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("serverLoginResultCallBack[0]", lastGame());

        // Cancellation: the request, then its result page.
        login.loginNoUi("102", "", "");
        login.logout();
        assertEquals("serverLoginUserOverCallBack[]", lastGame());
        assertEquals(0, login.getLoginState());

        login.loginNoUi("102", "", "");
        login.uploadUserData("level", "3");
        login.getGameData("level");
        assertEquals("serverLoginGetDataCallBack[1, level, 3]", lastGame());
        login.exitLogin();
        assertEquals("serverLoginStateExitCallBack[]", lastGame());
        assertEquals("", SharedPreferencesUtil.getInstance().getString("dbt_login_token", ""));
        login.release();
        assertNull(login.getUserInfo());
    }
}
