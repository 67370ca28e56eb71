/*
 * Walks one account through a login, binding an email, replacing it, logging in with the new one,
 * then failed bind and unbind cases, checking the last callback the game got after each step.
 */
package account.login;

import static account.login.LoginTestSupport.lastGame;
import static account.login.LoginTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import signin.service.SignInService;

@RunWith(RobolectricTestRunner.class)
public class LoginCredentialsTest {

    @Test
    public void credentialsBindReplaceLogInAndUnbind() throws Exception {
        launch();
        LoginNotifier login = LoginNotifier.getInstance();
        // Type 102 with empty credentials logs in; the bracketed number in each callback is the
        // result code the game receives.
        login.loginNoUi("102", "", "");
        assertEquals("serverNoUiLoginCallBack[1]", lastGame());

        login.bindWithCredentials("a@b.c", "pw", "1234");
        assertEquals("serverNoUiLoginBindCallBack[1]", lastGame());
        // Unbinding with a new address and password answers the update callback, and the next
        // login with them reaches the same user.
        login.unbindWithCredentials("104", "new@b.c", "pw2", "a@b.c");
        assertEquals("serverNoUiLoginUpdatePhoneMailCallBack[1]", lastGame());
        login.loginWithCredentials("104", "", "pw2", "new@b.c");
        assertEquals("serverNoUiLoginCallBack[1]", lastGame());
        assertTrue(LoginManager.getInstance().isSameUser());

        // Another player's phone cannot be bound; the last account cannot be unbound.
        SignInService.getInstance().signIn("1", "13900000000", "x");
        login.bindWithCredentials("13900000000", "x", "1234");
        assertEquals("serverNoUiLoginBindCallBack[0]", lastGame());
        login.unbindWithCredentials("104", "", "", "");
        assertEquals("serverNoUiLoginUnBindCallBack[1]", lastGame());
        login.unbindWithCredentials("102", "", "", "");
        assertEquals("serverNoUiLoginUnBindCallBack[0]", lastGame());
        // The supported types come back as a JSON array whose first entry is loginType 0.
        assertTrue(login.getSupportedLoginTypes().startsWith("[{\"loginType\":\"0\",\"name\":\"游客\"},{\"loginType\":\"1\","));
    }
}
