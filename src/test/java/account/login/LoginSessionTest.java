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
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.game.MainGameAct;
import android.widget.EditText;
import android.widget.LinearLayout;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import signin.service.SignInService;

@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    @Test
    public void userCentreSwitchTokenInvalidCancellationAndExit() throws Exception {
        MainGameAct act = launch();
        LoginNotifier login = LoginNotifier.getInstance();
        login.login();
        pick(dialog(), "游客");

        // The user centre binds Facebook and a phone and shows the accounts anew (the game hears
        // of binds in no-UI mode only).
        login.showUserInfo(true);
        assertTrue(items(dialog()).containsAll(Arrays.asList("切换账号", "退出登录", "注销账号")));
        int calls = LoginTestSupport.game().size();
        pick(dialog(), "绑定 Facebook");
        answerSignIn(act);
        assertEquals(calls, LoginTestSupport.game().size());
        assertTrue(items(dialog()).get(1).startsWith("解绑 Facebook"));
        pick(dialog(), "绑定 手机");
        LinearLayout form = (LinearLayout) shadowOf(dialog()).getView();
        ((EditText) form.getChildAt(0)).setText("13600000000");
        ((EditText) form.getChildAt(1)).setText("pw");
        tap(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(items(dialog()).contains("解绑 手机：13600000000"));

        // Closed by the user, the user centre stays closed after a later bind.
        AlertDialog centre = dialog();
        tap(centre, DialogInterface.BUTTON_NEGATIVE);
        login.bindWithCredentials("a@b.c", "pw", "");
        assertEquals("serverNoUiLoginBindCallBack[1]", lastGame());
        assertEquals(centre, dialog());
        assertFalse(centre.isShowing());

        // Switching offers the login page without the guest; closing it cancels.
        login.showUserInfo(true);
        pick(dialog(), "切换账号");
        assertFalse(items(dialog()).contains("游客"));
        tap(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("serverLoginResultCallBack[0]", lastGame());
        // After a no-UI call the switch shows no page, and leaves no login running.
        login.showUserInfo(true);
        login.bindWithCredentials("c@d.e", "pw", "");
        pick(dialog(), "切换账号");
        Thread.sleep(1100);
        login.login();
        assertEquals("serverLoginResultCallBack[1]", lastGame());

        // The server ends the token: the data are cleared, the game is told, relogin is offered.
        SignInService.getInstance().reportTokenInvalid(LoginManager.getInstance().getToken());
        login.getGameData("level");
        assertTrue(LoginTestSupport.game().contains("serverLoginStateInvalidCallBack[]"));
        assertEquals("serverLoginGetDataCallBack[0, level, ]", lastGame());
        assertEquals(0, login.getLoginState());
        tap(dialog(), DialogInterface.BUTTON_POSITIVE);
        pick(dialog(), "游客");

        // Logging out with a token that the server has ended logs out too.
        SignInService.getInstance().reportTokenInvalid(LoginManager.getInstance().getToken());
        login.exitLogin();
        assertEquals("serverLoginStateInvalidCallBack[]", lastGame());
        assertEquals(0, login.getLoginState());
        assertNull(login.getUserInfo());
        tap(dialog(), DialogInterface.BUTTON_POSITIVE);
        pick(dialog(), "游客");

        // Cancellation: the request, then its result page.
        login.logout();
        assertEquals("serverLoginUserOverCallBack[]", lastGame());
        assertEquals(0, login.getLoginState());

        login.loginNoUi("102", "", "");
        assertEquals("serverNoUiLoginCallBack[1]", lastGame());
        login.uploadUserData("level", "3");
        login.getGameData("level");
        assertTrue(lastGame().matches("serverNoUiGetCustomServerDataCallBack\\[.+, level, 3]"));
        login.exitLogin();
        assertEquals("serverNoUiLoginAccountExitCallBack[]", lastGame());
        assertEquals("", SharedPreferencesUtil.getInstance().getString("dbt_login_token", ""));
        assertNull(login.getUserInfo());
    }
}
