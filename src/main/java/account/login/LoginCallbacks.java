/*
 * Forwards login, account and data-sync results to the static callbacks of UserGameHelper, each
 * method fixing the status code it passes so callers only supply messages, keys or values. Paired
 * methods ending in 1 and 0 send status 1 and 0 for the same event. The no-UI custom data methods
 * pass the status through Base64Helper.encode instead of as a plain int. The class keeps no state,
 * and its last two methods do nothing.
 */
package account.login;

import com.common.common.utils.Base64Helper;
import com.common.game.UserGameHelper;

public class LoginCallbacks {

    /**
     * The caller's code is passed through unchanged, unlike the fixed-code methods below.
     */
    public void notifyLoginResultWithType(int code, String msg) {
        UserGameHelper.loginAppServerCallback(code, msg);
    }

    /**
     * Sends the fixed code 3 with a null message through the same callback as
     * notifyLoginResultWithType.
     */
    public void notifyAppServerLoginDefault() {
        UserGameHelper.loginAppServerCallback(3, null);
    }

    /**
     * Status 1 goes to loginCallback, the same callback that notifyLoginCallback0 uses with status
     * 0.
     */
    public void notifyLegacyLoginSuccess(String msg) {
        UserGameHelper.loginCallback(1, msg);
    }

    public void notifyLoginCallback0(String msg) {
        UserGameHelper.loginCallback(0, msg);
    }

    public void notifyLoginUserData1(String key, String value) {
        UserGameHelper.loginGetUserDataCallback(1, key, value);
    }

    public void notifyLoginUserData0(String key, String value) {
        UserGameHelper.loginGetUserDataCallback(0, key, value);
    }

    public void notifyLoginUploadUser1(String key) {
        UserGameHelper.loginUploadUserDataCallback(1, key);
    }

    public void notifyLoginUploadUser0(String key) {
        UserGameHelper.loginUploadUserDataCallback(0, key);
    }

    public void notifyNoUiLogin(String msg) {
        UserGameHelper.serverNoUiLoginCallBack(msg);
    }

    public void notifyNoUiBind(String msg) {
        UserGameHelper.serverNoUiLoginBindCallBack(msg);
    }

    public void notifyNoUiUnbind(String msg) {
        UserGameHelper.serverNoUiLoginUnBindCallBack(msg);
    }

    public void notifyNoUiLogout(String msg) {
        UserGameHelper.serverNoUiLogoutCallBack(msg);
    }

    public void notifyNoUiTokenInvalid() {
        UserGameHelper.serverNoUiLoginTokenInvalidCallBack();
    }

    public void notifyNoUiAccountExit() {
        UserGameHelper.serverNoUiLoginAccountExitCallBack();
    }

    public void notifyNoUiUpdatePhoneMail(String msg) {
        UserGameHelper.serverNoUiLoginUpdatePhoneMailCallBack(msg);
    }

    // === 自定义接口回调 ===
    public void notifyNoUiCustomData1(String key, String value) {
        // The status is encoded with Base64Helper before sending, so this callback receives an
        // encoded value where the server-login data callbacks receive a plain int.
        UserGameHelper.serverNoUiGetCustomServerDataCallBack(Base64Helper.encode(1), key, value);
    }

    public void notifyNoUiCustomData0(String key, String value) {
        UserGameHelper.serverNoUiGetCustomServerDataCallBack(Base64Helper.encode(0), key, value);
    }

    public void notifyNoUiCustomUpload1(String key) {
        UserGameHelper.serverNoUiUploadCustomServerDataCallBack(Base64Helper.encode(1), key);
    }

    public void notifyNoUiCustomUpload0(String key) {
        UserGameHelper.serverNoUiUploadCustomServerDataCallBack(Base64Helper.encode(0), key);
    }

    public void notifyServerLoginResult1() {
        UserGameHelper.serverLoginResultCallBack(1);
    }

    public void notifyServerLoginResult0() {
        UserGameHelper.serverLoginResultCallBack(0);
    }

    /**
     * Shares serverLoginResultCallBack with the two methods above but sends code 2, so that
     * callback has three possible results: 1, 0 and 2.
     */
    public void notifyNoUiFallback() {
        UserGameHelper.serverLoginResultCallBack(2);
    }

    public void notifyServerLoginUserOver() {
        UserGameHelper.serverLoginUserOverCallBack();
    }

    public void notifyServerLoginData1(String key, String value) {
        UserGameHelper.serverLoginGetDataCallBack(1, key, value);
    }

    public void notifyServerLoginData0(String key, String value) {
        UserGameHelper.serverLoginGetDataCallBack(0, key, value);
    }

    public void notifyServerLoginUpload1(String key) {
        UserGameHelper.serverLoginUploadDataCallBack(1, key);
    }

    public void notifyServerLoginUpload0(String key) {
        UserGameHelper.serverLoginUploadDataCallBack(0, key);
    }

    public void notifyLoginStateInvalid() {
        UserGameHelper.serverLoginStateInvalidCallBack();
    }

    public void notifyLoginStateExit() {
        UserGameHelper.serverLoginStateExitCallBack();
    }

    public void notifyUserCenterClose() {
        UserGameHelper.serverLoginUserCenterCloseCallBack();
    }

    // === 空实现 ===
    public void loginWithType(String token, String loginType) {
    }

    /**
     * Like loginWithType above, this body is empty, so calling it triggers no callback.
     */
    public void loginSpecifiedType(int code) {
    }
}
