/*
 * Follows one user from the login page through a guest login, an automatic login with the stored
 * token, the one-second guard on repeated calls, and an account switch whose failed phone login
 * answers code 2.
 */
package account.login;

import static account.login.LoginTestSupport.dialog;
import static account.login.LoginTestSupport.game;
import static account.login.LoginTestSupport.items;
import static account.login.LoginTestSupport.lastGame;
import static account.login.LoginTestSupport.launch;
import static account.login.LoginTestSupport.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.common.common.utils.SharedPreferencesUtil;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import signin.service.SignInService;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {

    @Test
    public void theLoginPageLogsInAndAStoredTokenLogsInByItself() throws Exception {
        launch();
        LoginNotifier login = LoginNotifier.getInstance();
        login.login();
        AlertDialog page = dialog();
        // The page lists every login type, guest first, and nothing is logged in (state 0) until
        // an item is picked.
        assertEquals(Arrays.asList("游客", "手机", "邮箱", "QQ", "微信", "Facebook", "谷歌", "谷歌游戏"), items(page));
        assertEquals(0, login.getLoginState());
        pick(page, "游客");
        assertEquals("serverLoginResultCallBack[1]", lastGame());
        assertEquals(1, login.getLoginState());
        JSONObject user = new JSONObject(login.getUserInfoJson());
        // After the guest login the token in the user info is the one saved under dbt_login_token,
        // which loginDirect then uses to log in without a page.
        assertEquals(user.getString("token"), SharedPreferencesUtil.getInstance().getString("dbt_login_token", ""));

        Thread.sleep(1100);
        login.loginDirect();
        assertEquals("serverLoginResultCallBack[1]", lastGame());
        // A second call within 1 s is dropped.
        int calls = game().size();
        login.login();
        assertEquals(calls, game().size());
        // The dropped call leaves no new callback and shows no new dialog: the latest dialog is
        // still the first page.
        assertEquals(page, dialog());
        assertTrue(LoginManager.getInstance().isSameUser());
        assertEquals(user.getString("userId"), new JSONObject(login.getUserInfoJson()).getString("userId"));

        // Switching offers the page without the guest; a failed login there answers code 2.
        SignInService.getInstance().signIn("1", "13700000000", "right");
        Thread.sleep(1100);
        login.switchAccount();
        assertFalse(items(dialog()).contains("游客"));
        pick(dialog(), "手机");
        // The form's first field takes the number and the second the password.
        LinearLayout form = (LinearLayout) shadowOf(dialog()).getView();
        ((EditText) form.getChildAt(0)).setText("13700000000");
        ((EditText) form.getChildAt(1)).setText("wrong");
        LoginTestSupport.tap(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("serverLoginResultCallBack[2]", lastGame());
    }
}
