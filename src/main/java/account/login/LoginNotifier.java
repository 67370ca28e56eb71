/*
 * Sits between the game and the login backend: game calls are logged and passed to the
 * LoginManager singleton or AccountApiHelper, and the overridden notify methods choose which
 * LoginCallbacks notification reaches the game. Two flags, legacyLogin and compat15Login, select
 * the 1.0 or 1.5 callback set; login() and loginNoUi clear both, and where both are checked
 * legacyLogin wins. When neither flag applies, LoginManager.hasLoginPage() picks between the UI
 * callbacks and the NoUi callbacks. login, loginDirect and switchAccount share lastLoginTime as a
 * one-second throttle, and the single instance comes from getInstance.
 */
package account.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.account.bean.LoginSupportItemInfo;
import com.common.account.utils.AccountApiHelper;
import com.common.account.utils.AccountUtils;
import com.common.account.utils.LoginFormat;
import com.common.common.UserApp;
import com.common.common.login.UserInfo;
import com.common.common.utils.Base64Helper;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * login API 的实现
 */
public class LoginNotifier extends LoginCallbacks {
    /**
     * Shared throttle timestamp for login, loginDirect and switchAccount, so a call accepted by
     * any one blocks all three for a second; starting at 0 lets the first call through, because
     * the current time minus 0 is far above 1000.
     */
    private long lastLoginTime = 0;
    /**
     * When true, success, failure and cancel results go to the 1.0 callbacks; it is checked before
     * compat15Login, so it wins if both are set.
     */
    private boolean legacyLogin = false;
    /**
     * When true, results go to the 1.5 callbacks, the data upload and download results included,
     * and getLoginState reports 3 instead of 0.
     */
    private boolean compat15Login = false;
    /**
     * volatile is what makes the double-checked locking in getInstance sound, so no thread can see
     * a half-built instance.
     */
    private static volatile LoginNotifier instance;
    private String loginTag;

    private void log(String msg) {
        AccountUtils.log("LoginManager" + " ---" + msg);
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each building one.
     */
    public static LoginNotifier getInstance() {
        if (instance == null) {
            synchronized (LoginNotifier.class) {
                if (instance == null) {
                    instance = new LoginNotifier();
                }

            }
        }
        return instance;
    }


    /**
     * Acts only in state 1, which the other methods treat as logged in, and then goes through
     * requestCancellation; in any other state nothing is sent and no callback fires from here.
     */
    public void logout() {
        int loginState = LoginManager.getInstance().getLoginState();
        log("游戏调用注销登录,当前登录状态: " + loginState);
        if (loginState == 1) {
            LoginManager.getInstance().requestCancellation();
        }
    }

    //------------------无Ui 登录相关实现------------------

    @Override
    public void loginWithType(String token, String loginType) {
        // Calls the parent hook first, then hands off to LoginManager; unlike loginNoUi it leaves
        // both compatibility flags as they are.
        super.loginWithType(token, loginType);
        LoginManager.getInstance().loginWithType(token, loginType);
    }

    public void showUserInfo(boolean isLogin) {
        log("游戏调用： showUserInfo extra: " + isLogin);
        LoginManager.getInstance().showUserInfo(isLogin);
    }

    /**
     * 无Ui登录,通过loginType 区分登录方式
     *
     * @param loginType
     * @param account
     * @param pwd
     */
    public void loginNoUi(String loginType, String account, String pwd) {
        log("游戏调用无Ui登录： serverNoUiLoginApp type = " + loginType);
        // Clearing both flags sends this login's results through the current callbacks and not the
        // 1.0 or 1.5 ones left by an earlier call.
        setLegacyLogin(false);
        setCompat15Login(false);
        LoginManager.getInstance().loginWithAccount(Base64Helper.toLoginType(loginType), account, pwd);
    }

    public void setLegacyLogin(boolean legacyLogin) {
        this.legacyLogin = legacyLogin;
    }

    /**
     * 登陆失效掉线回调，提供无UI 和有UI回调处理
     */
    public void onLoginInvalid() {
        log("登陆失效掉线回调");
        // A page that is present gets the UI invalid-state callback; otherwise the NoUi
        // token-invalid callback fires.
        boolean hasLoginPage = LoginManager.getInstance().hasLoginPage();
        if (hasLoginPage) {
            super.notifyLoginStateInvalid();
        } else {
            super.notifyNoUiTokenInvalid();
        }
    }

    /**
     * 登录账号，根据loginType 跳转第三方登录
     */
    public void loginByOtherType(int loginType) {
        log("游戏调用无Ui登录： serverLoginAppOtherType type = " + loginType);
        // Codes 107, 108 and 111 go through loginSpecifiedType, which maps them to LoginFormat
        // types and may switch accounts; any other code is converted with Base64Helper.toLoginType
        // and started with isExchange false.
        List<Integer> specifyList = Arrays.asList(107, 108, 111);
        if (specifyList.contains(loginType)) {
            loginSpecifiedType(loginType);
        } else {
            String type = Base64Helper.toLoginType(loginType);
            LoginManager.getInstance().noUiLogin(type, false);
        }

    }


    /**
     * 调用指定登录 107 fb ,108 google,,111 google_游戏
     *
     * @param specify
     */
    @Override
    public void loginSpecifiedType(int specify) {
        // The parent hook runs even when the code below turns out not to be supported.
        super.loginSpecifiedType(specify);
        log("兼容1.0 调用指定登录 specify = " + specify);
        String loginType = "";
        if (specify == 107) {
            loginType = LoginFormat.FB.getLoginType();
        } else if (specify == 108) {
            loginType = LoginFormat.GOOGLE.getLoginType();
        } else if (specify == 111) {
            loginType = LoginFormat.GOOGLE_GAME_SERVICE.getLoginType();
        }
        // Any value other than the three codes leaves loginType empty, so the method logs and
        // returns without starting a login.
        if (TextUtils.isEmpty(loginType)) {
            log("specify 不是 107、108、111");
            return;
        }
        int loginState = LoginManager.getInstance().getLoginState();
        // Example: specify 108 while in state 1 gives the GOOGLE type with isExchange true; in any
        // other state it is a plain login.
        boolean isExchange = loginState == 1;
        LoginManager.getInstance().noUiLogin(loginType, isExchange);
    }

    /**
     * 兼容1.0、1.5，获取用户信息
     *
     * @return
     */
    public UserInfo getUserInfo() {
        log("兼容1.0、1.5，获取用户信息");
        return LoginManager.getInstance().getUserInfo();
    }


    /**
     * 登陆账号，1秒内重复调用不发起登录
     */
    public void login() {
        log("游戏调用： doLogin");
        // Example: an accepted call at 4500 ms, then a call at 5000 ms, gives a diff of 500, so it
        // is dropped; lastLoginTime is set only on accepted calls, so the window counts from the
        // last real login.
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if (diffTime < 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return;
        }
        lastLoginTime = System.currentTimeMillis();
        // Like loginNoUi, this returns the game to the current callback set; loginDirect does not
        // reset the flags.
        setLegacyLogin(false);
        setCompat15Login(false);
        LoginManager.getInstance().startLogin();
    }

    /**
     * 获取当前登录的账号信息
     *
     * @return
     */
    public String getUserInfoJson() {
        int loginState = LoginManager.getInstance().getLoginState();
        log("游戏调用 获取用户信息,当前登录状态：" + loginState);
        // Outside state 1 this gives an empty string, not null, and LoginManager is not asked at
        // all.
        return loginState == 1 ? LoginManager.getInstance().getUserInfoJson() : "";
    }

    /**
     * 当前登录状态
     *
     * @return
     */
    public int getLoginState() {
        int loginState = LoginManager.getInstance().getLoginState();

        //兼容SDK 1.5 未登录时返回 3
        if (compat15Login && loginState == 0) {
            loginState = 3;
        }
        log("游戏调用： 获取登录状态: " + loginState);
        return loginState;
    }

    /**
     * 退出登录
     */
    public void exitLogin() {
        log("游戏调用退出登录,当前登录状态: " + LoginManager.getInstance().getLoginState());
        // Calls LoginManager.logout, while logout() above uses requestCancellation; both do
        // nothing unless the state is 1.
        if (LoginManager.getInstance().getLoginState() == 1) {
            LoginManager.getInstance().logout();
        }
    }

    /**
     * 上传游戏数据
     *
     * @param key
     * @param data
     */
    public void uploadUserData(String key, String data) {
        log("游戏调用： 上传用户数据 key:" + key + " value:" + data);
        LoginManager.getInstance().uploadGameInfo(key, data);
    }

    public void init(Context context) {
        // Clears LoginManager's stored data; the context argument is not used here.
        LoginManager.getInstance().clearStore();
    }

    /**
     * 获取用户的游戏数据
     *
     * @param key
     */
    public void getGameData(String key) {
        log("游戏调用： 获取数据 key:" + key);
        LoginManager.getInstance().fetchGameInfo(key);
    }

    //------------------有Ui 登录相关实现------------------

    /**
     * 显示登录界面
     */
    public void loginDirect() {
        log("游戏调用： doLogin");
        // Same throttle and timestamp as login(), but the compatibility flags are kept.
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if (diffTime < 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return;
        }
        lastLoginTime = System.currentTimeMillis();
        LoginManager.getInstance().startLogin();
    }

    /**
     * 已登录时切换账号，否则执行登录
     */
    public void switchAccount() {
        // Shares the one-second throttle; once it passes, a logged-in user switches accounts with
        // false passed in, and anyone else gets a normal login.
        long diffTime = System.currentTimeMillis() - lastLoginTime;
        if (diffTime < 1000) {
            log("doLogin diffTime 小于1秒，不发起登录:" + diffTime);
            return;
        }
        lastLoginTime = System.currentTimeMillis();
        if (LoginManager.getInstance().getLoginState() == 1) {
            log("游戏调用：切换账号");
            LoginManager.getInstance().switchAccount(false);
        } else {
            log("游戏调用：，执行登录逻辑");
            LoginManager.getInstance().startLogin();
        }
    }

    /**
     * 清空登录缓存
     */
    public void release() {
        LoginCacheCleaner.clearLoginCache();
    }

    /**
     * 获取支持的登录方式
     *
     * @return
     */
    public String getSupportedLoginTypes() {
        List<LoginSupportItemInfo> supportedLoginTypes = AccountUtils.getInstance().getLoginSupportList();
        // The support list is sent to the game as a Gson JSON array string.
        Gson gson = new Gson();
        String json = gson.toJson(supportedLoginTypes);
        log("游戏获取当前支持的登录类型：" + json);
        return json;
    }

    /**
     * 兼容SDK1.5
     *
     * @param compat15Login
     */
    public void setCompat15Login(boolean compat15Login) {
        this.compat15Login = compat15Login;
    }


    /**
     * 有Ui登录-
     * 账号登录方式
     */
    public void loginWithCredentials(String withLoginType, String withAccount, String withPassword, String mEmail) {
        // Credential login, binding and unbinding go through AccountApiHelper, not LoginManager.
        AccountApiHelper.getInstance().loginWithAccount(withLoginType, withAccount, withPassword, mEmail);

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results so that LoginManager can finish flows that start another
        // activity.
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 绑定账号
     */
    public void bindWithCredentials(String withAccount, String password, String verifyCode) {
        AccountApiHelper.getInstance().bindAccount(withAccount, password, verifyCode);
    }

    /**
     * 解除绑定
     */
    public void unbindWithCredentials(String withLoginType, String withAccount, String withPassWord, String mOldEmail) {
        AccountApiHelper.getInstance().unbindAccount(withLoginType, withAccount, withPassWord, mOldEmail);

    }

    public String getLoginTag() {
        return loginTag;
    }


    //回调列表方法被重写--------------------------------------

    public void notifyLoginSuccess() {
        // Does nothing when neither flag is set; in the shown code it is reached from
        // notifyServerLoginResult1 only when a flag is set.
        UserInfo userInfo = getUserInfo();
        if (legacyLogin) {
            //回调1.0的接口
            if (userInfo != null) {
                String jsonString = userInfo.toString(UserApp.curApp());
                log("兼容1.0 登入成功:" + jsonString);
                super.notifyLegacyLoginSuccess(jsonString);
            } else {
                super.notifyLoginCallback0("userInfo is null");
            }

        } else if (compat15Login) {
            //回调1.5的接口
            if (userInfo != null) {
                String jsonString = userInfo.toString(UserApp.curApp());
                log("兼容1.5 登入成功:" + jsonString);
                // The 1.5 result type is 1 when LoginManager reports the same user as before and 2
                // otherwise, with the user JSON in both cases.
                boolean sameUser = LoginManager.getInstance().isSameUser();
                if (sameUser) {
                    super.notifyLoginResultWithType(1, jsonString);
                } else {
                    super.notifyLoginResultWithType(2, jsonString);
                }

            } else {
                // A missing user on the 1.5 path is reported as the default app-server login
                // result, where 1.0 gets an error text.
                super.notifyAppServerLoginDefault();
            }
        }
    }

    @Override
    public void notifyServerLoginResult1() {
        log("----- 通知游戏登录成功");
        // Either compatibility flag routes success through notifyLoginSuccess; otherwise the page
        // check picks the UI success callback or NoUi result "1".
        if (legacyLogin || compat15Login) {
            notifyLoginSuccess();
        } else {
            boolean hasLoginPage = LoginManager.getInstance().hasLoginPage();
            if (hasLoginPage) {
                super.notifyServerLoginResult1();
            } else {
                super.notifyNoUiLogin("1");
            }
        }
    }

    @Override
    public void notifyServerLoginData1(String key, String value) {
        log("----- 通知游戏下载数据成功 key " + key + " ,value " + value);
        // Data results check only compat15Login, so a 1.0 login gets the UI or NoUi data callbacks
        // chosen by the page check.
        if (compat15Login) {
            super.notifyLoginUserData1(key, value);
        } else {
            boolean hasLoginPage = LoginManager.getInstance().hasLoginPage();
            if (hasLoginPage) {
                super.notifyServerLoginData1(key, value);
            } else {
                super.notifyNoUiCustomData1(key, value);
            }
        }

    }

    @Override
    public void notifyServerLoginUpload1(String key) {
        log("----- 通知游戏上传数据成功 key " + key);
        if (compat15Login) {
            super.notifyLoginUploadUser1(key);
        } else {
            boolean hasLoginPage = LoginManager.getInstance().hasLoginPage();
            if (hasLoginPage) {
                super.notifyServerLoginUpload1(key);
            } else {
                super.notifyNoUiCustomUpload1(key);
            }
        }
    }

    @Override
    public void notifyUserCenterClose() {
        log("----- 通知游戏关闭用户中心");
        super.notifyUserCenterClose();
    }

    @Override
    public void notifyServerLoginUserOver() {
        log("----- 通知游戏注销");
        super.notifyServerLoginUserOver();
    }

    /**
     * 通知游戏登录失败
     */
    public void notifyLoginFailed(String error, String code) {
        log("----- 通知游戏登录失败");
        // The error text reaches the game only on the 1.0 path; the 1.5 path gets the default
        // result, whatever the code.
        if (legacyLogin) {
            super.notifyLoginCallback0(error);
        } else if (compat15Login) {
            super.notifyAppServerLoginDefault();
        } else {
            boolean hasLoginPage = LoginManager.getInstance().hasLoginPage();
            if (hasLoginPage) {
                // With a login page present, failure goes to notifyNoUiFallback and the error and
                // code are not passed on.
                super.notifyNoUiFallback();
            } else {
                // Without a login page, only codes "-2" and "-3" are passed on as given, and any
                // other code becomes "2". The error text is used only on the 1.0 path.
                if ("-2".equals(code) || "-3".equals(code)) {
                    super.notifyNoUiLogin(code);
                } else {
                    super.notifyNoUiLogin("2");
                }
            }
        }
    }

    @Override
    public void notifyServerLoginResult0() {
        log("通知游戏取消登录");
        // Cancel is sent to 1.0 as an error callback with a fixed message.
        if (legacyLogin) {
            super.notifyLoginCallback0("取消登录");
        } else if (compat15Login) {
            int loginState = LoginManager.getInstance().getLoginState();
            // On the 1.5 path a cancel while still logged in is reported as a type 1 result with
            // the current user JSON; otherwise the default result is sent.
            if (loginState == 1) {
                super.notifyLoginResultWithType(1, getUserInfo().toString(UserApp.curApp()));
            } else {
                super.notifyAppServerLoginDefault();
            }
        } else {
            boolean hasLoginPage = LoginManager.getInstance().hasLoginPage();
            if (hasLoginPage) {
                super.notifyServerLoginResult0();
            } else {
                // Without a login page, cancel is sent as NoUi result "0", beside "1" for success
                // and "2", "-2" or "-3" for failure.
                super.notifyNoUiLogin("0");
            }
        }

    }

    @Override
    public void notifyLoginStateExit() {
        log("----- 通知游戏下线");
        // Going offline ignores both compatibility flags and depends only on whether a login page
        // exists.
        boolean hasLoginPage = LoginManager.getInstance().hasLoginPage();
        if (hasLoginPage) {
            super.notifyLoginStateExit();

        } else {
            super.notifyNoUiAccountExit();
        }
    }


    @Override
    public void notifyServerLoginUpload0(String key) {
        log("----- 通知游戏上传数据失败 key " + key);
        // Upload failure uses the same routing as upload success: 1.5 first, then UI or NoUi by
        // the page check.
        if (compat15Login) {
            super.notifyLoginUploadUser0(key);
        } else {
            boolean hasLoginPage = LoginManager.getInstance().hasLoginPage();
            if (hasLoginPage) {
                super.notifyServerLoginUpload0(key);
            } else {
                super.notifyNoUiCustomUpload0(key);
            }
        }
    }

    @Override
    public void notifyServerLoginData0(String key, String value) {
        log("----- 通知游戏下载数据失败 key " + key);
        // Download failure mirrors download success and passes the key and value to whichever
        // callback is chosen.
        if (compat15Login) {
            super.notifyLoginUserData0(key, value);
        } else {
            boolean hasLoginPage = LoginManager.getInstance().hasLoginPage();
            if (hasLoginPage) {
                super.notifyServerLoginData0(key, value);
            } else {
                super.notifyNoUiCustomData0(key, value);
            }
        }

    }

    @Override
    public void notifyNoUiLogout(String result) {
        // NoUi logout results are dropped, not rerouted, while a login page exists; bind, unbind
        // and phone or mail update results below follow the same rule.
        if (!LoginManager.getInstance().hasLoginPage()) {
            log("注销调用结果状态回调是：" + result);
            super.notifyNoUiLogout(result);
        }
    }

    @Override
    public void notifyNoUiBind(String result) {
        if (!LoginManager.getInstance().hasLoginPage()) {
            log("绑定账号结果回调：" + result);
            super.notifyNoUiBind(result);
        }
    }

    @Override
    public void notifyNoUiUnbind(String result) {
        if (!LoginManager.getInstance().hasLoginPage()) {
            log("解绑账号结果回调：" + result);
            super.notifyNoUiUnbind(result);
        }
    }

    @Override
    public void notifyNoUiUpdatePhoneMail(String result) {
        if (!LoginManager.getInstance().hasLoginPage()) {
            log("修改手机或者邮箱的结果回调是：" + result);
            super.notifyNoUiUpdatePhoneMail(result);
        }
    }


}
