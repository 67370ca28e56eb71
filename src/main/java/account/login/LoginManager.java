/*
 * Runs account login for an Android app through a lazily created singleton that tracks whether a
 * login is in progress, the current login data and the adapter that handles a chosen login type.
 * startLogin, noUiLogin, showLoginPage, loginWithAccount and loginWithType look up a LoginAdapter
 * in the registry and call login, and adapters report back through onLoginSuccess, onLoginFailed,
 * onBindOrReplaceSuccess, onUnbindSuccess and the other callbacks. Results are kept as a token and
 * a Gson-serialized LoginDateBean in SharedPreferences; when the token preference is empty, the
 * token is read from the AccountStore cache instead. Dialogs are opened and closed through
 * DialogManager by string tags, and outcomes go to LoginNotifier and to analytics events picked by
 * index from eventNames. The loggingIn flag is set when a flow starts and cleared on the success,
 * failure, cancel and missing-adapter paths.
 */
package account.login;

import account.login.core.api.LoginAdapter;
import account.login.core.api.LoginDialog;
import account.login.core.api.SecurityDialog;
import account.login.core.api.TokenLoginAdapter;
import account.login.core.callback.ConfirmListener;
import account.login.core.callback.GameInfoCallback;
import account.login.core.callback.LoginCallback;
import account.login.core.callback.LoginDialogListener;
import account.login.core.callback.LoginPageListener;
import account.login.core.callback.ReloginListener;
import account.login.core.support.DialogManager;
import account.login.core.support.LoginAdapterRegistry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginKey;
import com.common.account.bean.LoginResultBean;
import com.common.account.utils.AccountHelper;
import com.common.account.utils.AccountService;
import com.common.account.utils.AccountStore;
import com.common.account.utils.LoginFormat;
import com.common.account.utils.LoginKeyUtils;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.login.UserInfo;
import com.common.common.utils.Base64Helper;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginManager {

    /**
     * In-memory copy of the latest login result; null means no result in memory, and getUserId and
     * getLoginData then fall back to the JSON stored under dbt_login_userInfo.
     */
    public LoginDateBean loginData;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile LoginManager instance;
    /**
     * Loaded only by getToken, and only while this is null; clear() empties it without nulling it,
     * so after a login or clearLoginInfo the cache stays empty and is not read from AccountStore
     * again.
     */
    private Map<String, Object> userCache;

    private DialogManager dialogManager = null;

    private LoginAdapterRegistry adapterRegistry = new LoginAdapterRegistry();
    /**
     * Receives the next onActivityResult; startLogin and noUiLogin reset it, and onActivityResult
     * clears it after forwarding one result.
     */
    private LoginAdapter currentAdapter;
    private LoginDialog loadingDialog;
    /**
     * User center dialog opened by showUserInfo; after a login, bind or unbind it is refreshed
     * with "update" only when it exists and is not showing.
     */
    private SecurityDialog securityDialog;

    /**
     * Keyed by LoginFormat login type strings and filled by initAppKeys.
     */
    private HashMap<String, LoginKey> appKeys = new HashMap<>();

    /**
     * Starts as "-1" and is set only when loginWithType or noUiLogin finds an adapter; success and
     * failure events report it.
     */
    private String currentLoginType = "-1";

    /**
     * Set by onLoginSuccess and read through isSameUser.
     */
    private boolean sameUser = false;
    private AccountStore accountStore = new AccountStore();
    private SecurityDialog cancellationDialog;
    private boolean phoneLogin;


    private LoginManager() {
        dialogManager = new DialogManager();
    }

    /**
     * 界面
     */
    LoginPageListener loginPageListener = new LoginPageListener() {
        // Binds the stored token through the adapter for the given type; nothing happens when no
        // adapter is registered or no live activity exists.
        @Override
        public void onBind(String loginType) {
            log(" 点击绑定");
            LoginAdapter adapter = getAdapter(loginType);
            log("type:" + loginType + " login adapter:" + adapter);
            if (adapter != null && isActivityAlive()) {
                adapter.bind("", getToken());
            }
        }

        @Override
        public void onLogoutClick() {
            log(" 点击退出登录");
            Activity activity = getTopActivity();
            if (activity == null) {
                return;
            }
            // Confirmation under "login_out_tag": confirming shows a loading dialog and logs out,
            // dismissing closes the confirmation and the user center, and the no-UI path logs out
            // without a loading dialog.
            dialogManager.show("login_out_tag", "", new ConfirmListener() {
                @Override
                public void onConfirm() {
                    log("onConfirm");
                    if (isActivityAlive()) {
                        log(" 开始退出登录");
                        loadingDialog = dialogManager.show("loading_login_tag", "", null);
                        logout();
                    }
                }

                @Override
                public void onDisMiss() {
                    log("onCancel");
                    closeDialogs("login_out_tag");
                    dismissDialog("user_security_tag");
                }

                @Override
                public void onNoUiMiss() {
                    if (isActivityAlive()) {
                        log(" 开始退出登录");
                        logout();
                    }
                }
            });
        }

        @Override
        public void onSwitchAccount() {
            // Marks the next login as a first login, then shows the login page with the guest type
            // removed.
            AccountService.getInstance().setFirstLogin(true);
            showLoginPage(true);
        }

        @Override
        public void onCancelAccountClick() {
            log(" 点击注销页面");
            showCancellationPage();
        }

        @Override
        public void onDisMiss() {
            log(" 关闭");
            LoginNotifier.getInstance().notifyUserCenterClose();
        }

        @Override
        public void onUnbind(String loginType, String account, String password, String oldAccount) {
            LoginAdapter adapter = getAdapter(loginType);
            log(" 点击解绑/更换");
            // phoneLogin records whether this unbind or replace is for the phone login type.
            if(loginType.equals(LoginFormat.PHONE.getLoginType())){
                phoneLogin = true;
            }else{
                phoneLogin = false;
            }
            // The joined account and password are only written to the log; the adapter gets them
            // as separate arguments.
            String id = account + "," + password;
            log("type:" + loginType + " id:" + id + " login adapter:" + adapter);
            Activity activity = getTopActivity();
            // Skipped when no adapter is registered for the type or no live activity exists.
            if (adapter != null && activity != null) {
                adapter.unBind(account, password, oldAccount);
            }
        }

        @Override
        public void onNoUiMiss() {

        }
    };


    /**
     * 登录选择框
     */
    LoginDialogListener loginDialogListener = new LoginDialogListener() {

        @Override
        public void onDisMiss() {
            // Closing the login choice dialog cancels the whole login flow.
            log(" 取消登录");
            cancelLogin();
        }

        @Override
        public void onLogin(Context ctx, String type) {
            log("点击登录" + type);
            // No token is passed, so the adapter starts a fresh login for the chosen type.
            loginWithType(null, type);
        }

        @Override
        public void onNoUiMiss() {

        }

    };

    /**
     * 埋点用
     */
    private String[] eventNames = {
            "dbt_jh_login_dlg_show",//登录框显示埋点
            "dbt_jh_login_dlg_cancle",//登录框取消埋点
            "dbt_jh_login_start",//开始登录埋点
            "dbt_jh_login_success",//登录成功埋点
            "dbt_jh_login_cancle",//登录取消埋点
            "dbt_jh_login_failed",//登录失败埋点
            "dbt_jh_login_bind_success",//绑定成功埋点
            "dbt_jh_login_bind_failed",//绑定失败埋点
            "dbt_jh_login_replace_success",//更换成功埋点
            "dbt_jh_login_replace_failed",//更换失败埋点
            "dbt_jh_login_out_success",//退出登录成功埋点
            "dbt_jh_login_out_failed",//退出登录失败埋点
            "dbt_jh_login_offsite"//异地登录埋点
    };

    /**
     * 埋点用
     */
    private String[] loginTypeNames = {
            "游客",
            "手机",
            "邮箱",
            "QQ",
            "微信",
            "Facebook",
            "谷歌",
            "huawei",
            "Line",
            "谷歌游戏"
    };

    /**
     * True from the start of a login flow until it ends; startLogin ignores calls while it is set,
     * and getLoginState reports 0.
     */
    private boolean loggingIn;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads from each creating an instance.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 绑定失败
     *
     * @param state 绑定结果
     */
    public void onBindFailed(String state) {
        log(" 绑定失败 统计打点");
        // Index 7 of eventNames is the bind-failed event.
        reportSimpleEvent(7);
        LoginNotifier.getInstance().notifyNoUiBind(state);
    }

    /**
     * 更换手机或邮箱登录失败
     */
    public void onSwitchFailed(String phoneOrMail, boolean isPhone, String state) {
        log(" 更换失败 统计打点");
        // Index 9 is the replace-failed event; the event carries type 1 for a phone number or 2
        // for a mail address, plus the value passed in.
        reportSwitchEvent(9, isPhone, phoneOrMail);
        LoginNotifier.getInstance().notifyNoUiUpdatePhoneMail(state);
    }


    /**
     * 登录关闭
     */
    public void onLoginClosed() {
        log(" notifyCloseLogin");
        // Clears the in-progress flag so startLogin can run again, and reports index 4, the
        // login-cancel event.
        loggingIn = false;
        dismissDialog("loading_main_tag");
        log(" 统计打点 ：取消登录");
        reportSimpleEvent(4);
    }

    /**
     * 绑定关闭
     */
    public void onBindClosed(String state) {
        log(" notifyCloseBind");
        // Closes the user center and passes the state on, e.g. "0" from cancelBind.
        dismissDialog("user_security_tag");
        LoginNotifier.getInstance().notifyNoUiUnbind(state);
    }

    /**
     * 启动登录
     */
    public void startLogin() {

        // A second call while a flow is running is ignored until a success, failure or cancel
        // clears the flag.
        if (loggingIn) {
            return;
        }
        log(" login ：调用登录");
        final Activity activity = getTopActivity();
        if (activity == null) {
            return;
        }

        // The flag is set before the hop to the UI thread, so a second call made before the
        // Runnable runs is already rejected.
        loggingIn = true;
        dialogManager.setCancelable(true);
        currentAdapter = null;
        // App keys are loaded before any adapter runs.
        initAppKeys();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no token the login page is shown with the guest type kept; with a token,
                // automatic login uses the ATM type and that token.
                if (TextUtils.isEmpty(getToken())) {
                    showLoginPage(false);
                } else {
                    loginWithAtm();
                    log(" login ：自动登录");
                }
            }
        });
    }

    /**
     * 登录失败
     */
    public void onLoginFailed(String error, String code) {
        log("loginFail 打点统计，登录失败");
        // Index 5 is the only event that also carries the error message as error_msg.
        reportLoginEvent(5, currentLoginType, error);
        LoginNotifier.getInstance().notifyLoginFailed(error, code);
        // Clears every dialog and the in-progress flag so a new login can start.
        dialogManager.clear();
        loggingIn = false;
    }

    /**
     * 解绑成功
     */
    public void onUnbindSuccess(LoginResultBean result) {
        log(" 更新用户信息 bindSuccess");
        loginData = result.getData();
        if (loginData != null) {
            // The token is stored only when non-empty, so an empty token in the result keeps the
            // previous one.
            if (!TextUtils.isEmpty(loginData.getToken())) {
                SharedPreferencesUtil.getInstance().setString("dbt_login_token", loginData.getToken());
            }
            try {
                Gson gson = new Gson();
                String userInfoJson = gson.toJson(loginData);
                SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", userInfoJson);
            } catch (Exception e) {
                log(" Exception : " + e);
            }
        }

        loggingIn = false;
        log(" 解绑成功 ");
        LoginNotifier.getInstance().notifyNoUiUnbind("1");
        List<LoginAccountInfo> accountInfos = getAccountInfos();
        // Without account info the user center is not refreshed.
        if (accountInfos.size() == 0) {
            return;
        }
        final Activity activity = getTopActivity();
        if (activity == null) {
            return;
        }
        if (securityDialog != null && !securityDialog.isShowing()) {
            securityDialog.refresh("update");
        }
    }

    /**
     * 登录成功后调用
     */
    public void onLoginSuccess(LoginResultBean result) {
        // Loading dialogs close before the result is processed.
        closeDialogs("loading_main_tag", "loading_login_tag");
        LoginDateBean bindInfo = result.getData();
        // getUserId still reads the previous loginData or stored JSON here, so this compares the
        // old user with the new one: old "42" and new "42" gives true, and a null result gives
        // false.
        sameUser = (bindInfo != null && TextUtils.equals(getUserId(), bindInfo.getUserId()));
        loginData = bindInfo;
        log(" 更新用户信息 loginSuccess : " + loginData);
        if (loginData != null) {
            // Unlike the bind and unbind paths, the token is written even when it is empty.
            SharedPreferencesUtil.getInstance().setString("dbt_login_token", loginData.getToken());
            log(" loginSuccess token : " + (TextUtils.isEmpty(loginData.getToken()) ? "" : "***"));
            try {
                Gson gson = new Gson();
                String userInfoJson = gson.toJson(loginData);
                SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", userInfoJson);
            } catch (Exception e) {
                log(" Exception : " + e);
            }
        }
        loggingIn = false;
        log(" 打点统计，登录成功");
        LoginNotifier.getInstance().notifyServerLoginResult1();
        // Index 3 is the success event, reported with the type recorded when the login started.
        reportEvent(3, currentLoginType);
        if (securityDialog != null && !securityDialog.isShowing()) {
            securityDialog.refresh("update");
        }
        dialogManager.clear();
        // Emptying the cache stops getToken and getUserId from falling back to the previous
        // account's values.
        if (userCache != null)
            userCache.clear();

        // Sets the account_login3_success flag.
        SharedPreferencesUtil.getInstance().setBoolean("account_login3_success", true);
    }

    /**
     * 升级后更新用户信息
     */
    public void updateLoginData(LoginResultBean result) {
        // Persists the token and user JSON like onLoginSuccess, but leaves loggingIn, dialogs,
        // notifications and analytics untouched.
        loginData = result.getData();
        log(" 升级更新用户信息 loginSuccess : " + loginData);
        if (loginData != null) {
            SharedPreferencesUtil.getInstance().setString("dbt_login_token", loginData.getToken());
            log(" loginSuccess token : " + (TextUtils.isEmpty(loginData.getToken()) ? "" : "***"));
            try {
                Gson gson = new Gson();
                String userInfoJson = gson.toJson(loginData);
                SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", userInfoJson);
            } catch (Exception e) {
                log(" Exception : " + e);
            }
        }
        SharedPreferencesUtil.getInstance().setBoolean("account_login3_success", true);
    }

    /**
     * 清除本地登录数据
     */
    private void clearLoginInfo() {
        // Only the token preference is emptied; dbt_login_userInfo stays, so getUserId can still
        // return the previous user id from that JSON.
        log("清除登录信息");
        loginData = null;
        if (userCache != null)
            userCache.clear();
        SharedPreferencesUtil.getInstance().setString("dbt_login_token", "");
    }

    /**
     * Clears the local login, notifies the listener, and when an activity is alive replaces the
     * open dialogs with the offsite dialog, whose relogin button restarts startLogin.
     */
    public void onTokenInvalid() {
        loggingIn = false;
        log(" token 失效....");
        clearLoginInfo();
        LoginNotifier.getInstance().onLoginInvalid();
        if (isActivityAlive()) {
            closeDialogs("user_security_tag", "loading_main_tag");

            dialogManager.show("login_offsite_tag", "", new ReloginListener() {
                @Override
                public void onRelogin() {
                    log(" 重新登录---");
                    startLogin();
                }

                @Override
                public void onDisMiss() {
                    log(" 关闭---");
                }

                @Override
                public void onNoUiMiss() {
                    onDisMiss();
                }
            });
            // Index 12 is the offsite-login event, reported only when the dialog could be shown.
            reportSimpleEvent(12);
        }
    }

    public boolean hasLoginPage() {
        // Reports whether DialogManager says it is showing; showLoginPage and requestCancellation
        // use this to choose between the UI and the no-UI path.
        return dialogManager.isShowing();
    }

    public void cancelBind() {
        onBindClosed("0");
    }

    public void cancelLogin() {
        log(" notifyCancelLogin");
        closeDialogs("loading_main_tag");
        // The dialog-cancel event (index 1) is reported only when a login page is showing; the
        // flag and notification follow in either case.
        if (hasLoginPage()) {
            log(" 统计打点 ：取消登录框");
            reportSimpleEvent(1);
        }
        loggingIn = false;
        LoginNotifier.getInstance().notifyServerLoginResult0();
    }

    public void setCurrentAdapter(LoginAdapter adapter) {
        this.currentAdapter = adapter;
    }

    public LoginAdapter getCurrentAdapter() {
        return currentAdapter;
    }

    public LoginAdapter getAdapter(String type) {
        // Returns whatever the registry finds for the type; callers treat null as no adapter for
        // that type.
        return adapterRegistry.find(type);
    }

    public void showUserInfo(boolean showFirst) {
        log(" showUserInfo");
        // Runs only with a live activity and at least one account; the argument becomes
        // "showFirst|1" or "showFirst|0".
        dialogManager.setCancelable(true);
        if (getTopActivity() == null) {
            return;
        }
        if (getAccountInfos().size() == 0) {
            log(" 未登录");
            return;
        }
        securityDialog = (SecurityDialog) dialogManager.show("user_security_tag", "showFirst|" + (showFirst ? 1 : 0), loginPageListener);
    }

    /**
     * @param needTu 为true时移除游客登录类型
     */
    public void showLoginPage(boolean needTu) {
        // The config list is copied so removing the guest type leaves AccountHelper's list
        // unchanged.
        loggingIn = true;
        List<String> enableTypes = new ArrayList<>(AccountHelper.getInstance().getLoginTypes());
        log(" 配置登录类型：" + enableTypes);
        log("0：游客，1：手机，2：邮箱，3：QQ，4：微信，5：fb，6：line ,7: 谷歌,8: 谷歌游戏");

        // With no configured types, no flow starts and the flag is cleared.
        if (enableTypes.isEmpty()) {
            loggingIn = false;
            return;
        }
        if (needTu) {
            // remove(Object) drops the first entry equal to the guest type string; if it is
            // absent, the list is unchanged.
            enableTypes.remove(LoginFormat.TU.getLoginType());
        }

        // When DialogManager is showing, the chooser gets the list's string form, e.g. ["0", "1"]
        // becomes "[0, 1]", and index 0 (dialog shown) is reported.
        if (hasLoginPage()) {
            dialogManager.show("loading_main_tag", enableTypes.toString(), loginDialogListener);
            log(" 统计打点 ：展示登录页面");
            reportSimpleEvent(0);
        } else {
            // Otherwise the registry is searched with that same string form as the type key, and
            // the flow ends when nothing is found.
            LoginAdapter adapter = adapterRegistry.find(enableTypes.toString());
            if (adapter != null)
                adapter.login("", "");
            else
                loggingIn = false;
        }
    }

    /**
     * The login page for another account; withGuest keeps the guest type on it.
     */
    public void switchAccount(boolean withGuest) {
        dialogManager.setCancelable(true);
        AccountService.getInstance().setFirstLogin(true);
        // The argument is inverted: withGuest true passes needTu false, so the guest type stays on
        // the page.
        showLoginPage(!withGuest);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards a single result and then drops the adapter, so later results are ignored until
        // a new adapter is set.
        if (currentAdapter != null) {
            currentAdapter.onActivityResult(requestCode, resultCode, data);
            currentAdapter = null;
        }
    }

    public void fetchGameInfo(String key) {
        log(" 下拉游戏信息 " + key);

        // Without local login data the request fails at once with an empty value and no server
        // call.
        if (loginData == null) {
            log(" 本地用户信息为空");
            LoginNotifier.getInstance().notifyServerLoginData0(key, "");
            return;
        }
        AccountService.getInstance().getUserData(key, new GameInfoCallback() {
            @Override
            public void onResult(String key, String result) {
                log(" 下拉游戏信息 key " + key + ",value " + result);
                LoginNotifier.getInstance().notifyServerLoginData1(key, result);
            }

            @Override
            public void onFail(String key) {
                log(" 下拉游戏信息 key " + key);
                LoginNotifier.getInstance().notifyServerLoginData0(key, "");
            }
        });
    }

    public void noUiLogin(final String defaultType, final boolean neverBind) {
        // The flag is set and the dialog made non-cancelable before the activity check; without
        // an activity no login starts, so the flag is reset.
        loggingIn = true;
        dialogManager.setCancelable(false);
        final Activity activity = getTopActivity();
        if (activity == null) {
            loggingIn = false;
            return;
        }

        currentAdapter = null;
        initAppKeys();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // neverBind forces an adapter login even when a token is stored; otherwise a
                // stored token leads to automatic login.
                if (TextUtils.isEmpty(getToken()) || neverBind) {
                    log(" noUiLogin --- >");
                    LoginAdapter adapter = getAdapter(defaultType);
                    log("type:" + defaultType + " login adapter:" + adapter);
                    if (adapter != null) {
                        // The stored token, possibly empty, goes to the adapter as the second
                        // argument.
                        adapter.login("", getToken());
                        log(" 统计打点 ：无界面登录");
                        currentLoginType = defaultType;
                        reportEvent(2, defaultType);
                    } else {
                        loggingIn = false;
                    }
                } else {
                    loginWithAtm();
                }
            }
        });
    }

    /**
     * Loads keys only when the config contains the WT or QQ type, and only while neither type has
     * a cached key; after that, a key missing for one type is not fetched again.
     */
    public void initAppKeys() {
        List<String> types = AccountHelper.getInstance().getLoginTypes();
        if (!(types.contains(LoginFormat.WT.getLoginType()) || types.contains(LoginFormat.QQ.getLoginType()))) {
            log(" 未配置 QQ 或微信  不取key");
            return;
        }

        if (!appKeys.containsKey(LoginFormat.WT.getLoginType()) && !appKeys.containsKey(LoginFormat.QQ.getLoginType())) {
            log(" initAppKey for wt  qq");
            Map<String, LoginKey> keys = LoginKeyUtils.getLoginKeys(UserAppHelper.getInstance().getMainAct());
            for (String key : keys.keySet()) {
                LoginKey loginKey = keys.get(key);
                // Only the entries named "Wechat" and "QQ" are mapped to login types; other
                // entries from LoginKeyUtils are ignored.
                if ("Wechat".equals(key)) {
                    appKeys.put(LoginFormat.WT.getLoginType(), loginKey);
                    log(" initAppKey wechat:" + loginKey.toString());
                } else if ("QQ".equals(key)) {
                    appKeys.put(LoginFormat.QQ.getLoginType(), loginKey);
                    log(" initAppKey QQ:" + loginKey.toString());
                }
            }
        }
    }

    /**
     * 获取当前登录状态
     *
     * @return 0 未登录或登录中 1 已登录 2 仅有token
     */
    public int getLoginState() {
        // The checks run in order: a running flow always gives 0; a token with loginData gives 1;
        // a token without loginData gives 2. Example: not logging in, token "abc" and loginData
        // null returns 2.
        if (loggingIn) {
            return 0;
        } else if (!TextUtils.isEmpty(getToken()) && loginData != null) {
            return 1;
        } else if (!TextUtils.isEmpty(getToken())) {
            return 2;
        } else
            return 0;
    }

    /**
     * 获取token
     *
     * @return token
     */
    public String getToken() {
        // The preference token wins; only when it is empty is the cache map's "token" entry
        // returned.
        String storedToken = SharedPreferencesUtil.getInstance().getString("dbt_login_token", "");
        if (TextUtils.isEmpty(storedToken)) {
            if (userCache == null)
                userCache = accountStore.readUserCache();
            Object token = userCache.get("token");
            if (token != null)
                return token.toString();
        }
        // The log shows "***" instead of the token value.
        log("获取缓存token：" + (TextUtils.isEmpty(storedToken) ? "" : "***"));
        return storedToken;
    }

    public void clearStore() {
        accountStore.clear();
    }

    /**
     * 设置token登录
     */
    public void setAdapterParam(String type, String param) {
        LoginAdapter adapter = adapterRegistry.find(type);
        // Only TokenLoginAdapter takes the parameter; for any other adapter or a missing one, the
        // call does nothing.
        if (adapter instanceof TokenLoginAdapter)
            ((TokenLoginAdapter) adapter).setToken(param);
    }


    /**
     * 获取用户id
     *
     * @return userId 用户id
     */
    public String getUserId() {
        log(" getUserId");

        // Looks in loginData, then the stored user JSON, then userCache, and returns "" when all
        // three are empty; userCache is checked only if getToken has already loaded it.
        if (loginData != null) {
            return loginData.getUserId();
        } else {
            String jsonStr = SharedPreferencesUtil.getInstance().getString("dbt_login_userInfo", "");

            if (!TextUtils.isEmpty(jsonStr)) {
                Gson gson = new Gson();
                LoginDateBean userInfo = gson.fromJson(jsonStr, LoginDateBean.class);
                if (userInfo == null)
                    return "";
                return userInfo.getUserId();
            } else if (userCache != null) {
                Object userId = userCache.get("userId");
                if (userId != null)
                    return (String) userId;
            }
            return "";
        }
    }

    public List<LoginAccountInfo> getAccountInfos() {
        // Returns a new empty list when nothing is loaded, so callers can check size() without a
        // null check.
        return loginData != null ? loginData.getAccountInfo() : new ArrayList<>();
    }

    public LoginDateBean getLoginData() {
        // The parsed bean is returned but not kept in loginData, so each call parses again; with
        // no token, getUserInfoJson returns "" and this returns null.
        if (loginData == null) {
            String json = getUserInfoJson();
            if (!TextUtils.isEmpty(json)) {
                return new Gson().fromJson(json, LoginDateBean.class);
            }
        }
        return loginData;
    }

    public void onBindSuccess(LoginResultBean result) {
        // A null phoneOrMail selects the bind branch in onBindOrReplaceSuccess.
        onBindOrReplaceSuccess(result, null, false);
    }

    /**
     * 绑定或替换成功
     */
    public void onBindOrReplaceSuccess(LoginResultBean result, String phoneOrMail, boolean isPhone) {
        log(" 更新用户信息 bindSuccess");
        loginData = result.getData();
        if (loginData != null) {
            if (!TextUtils.isEmpty(loginData.getToken())) {
                SharedPreferencesUtil.getInstance().setString("dbt_login_token", loginData.getToken());
            }
            try {
                Gson gson = new Gson();
                String userInfoJson = gson.toJson(loginData);
                SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", userInfoJson);
            } catch (Exception e) {
                log(" Exception : " + e);
            }
        }

        loggingIn = false;
        // An empty or null phoneOrMail counts as a bind (index 6); otherwise it is a phone or mail
        // replacement (index 8) carrying that value.
        if (TextUtils.isEmpty(phoneOrMail)) {
            log(" 绑定成功 统计打点");
            reportSimpleEvent(6);
            LoginNotifier.getInstance().notifyNoUiBind("1");
        } else {
            log(" 更换成功 统计打点");
            reportSwitchEvent(8, isPhone, phoneOrMail);
            LoginNotifier.getInstance().notifyNoUiUpdatePhoneMail("1");
        }
        List<LoginAccountInfo> accountInfos = getAccountInfos();
        // As in onUnbindSuccess, with no accounts or no activity the user center is not refreshed.
        if (accountInfos.size() == 0) {
            return;
        }
        final Activity activity = getTopActivity();
        if (activity == null) {
            return;
        }
        if (securityDialog != null && !securityDialog.isShowing()) {
            securityDialog.refresh("update");
        }
    }

    public void loginWithAccount(final String type, String id, String pwd) {
        loggingIn = true;

        // The dialog is made non-cancelable while this account login runs.
        dialogManager.setCancelable(false);

        LoginAdapter adapter = adapterRegistry.find(type);
        if (adapter != null) {
            // For type "-1" the stored token goes in the password position; any other type passes
            // the given password.
            adapter.login(id, TextUtils.equals("-1", type) ? getToken() : pwd);
        } else {
            loggingIn = false;
        }
    }

    public void loginWithAtm() {
        // With no live activity nothing starts and loggingIn stays as it was.
        if (getTopActivity() == null) {
            return;
        }
        loginWithType(getToken(), LoginFormat.ATM.getLoginType());
    }

    void loginWithType(String token, String type) {
        log(" login --- >");
        LoginAdapter adapter = adapterRegistry.find(type);
        log("type:" + type + " login adapter:" + adapter);
        // currentLoginType and index 2 (login start) are recorded only when an adapter exists;
        // otherwise the flow ends.
        if (adapter != null) {
            adapter.login("", token);
            log(" 统计打点 ：登录");
            currentLoginType = type;
            reportEvent(2, type);
        } else {
            loggingIn = false;
        }
    }

    public void logout() {
        // Success clears local data, closes the logout dialogs, notifies through onLogoutUi and
        // reports index 10; offline only closes the loading dialogs; failure also shows a toast
        // and reports index 11.
        AccountService.getInstance().logout(new LoginCallback() {
            @Override
            public void onSuccess(LoginResultBean result) {
                log("登出成功");
                clearLoginInfo();
                closeDialogs("login_out_tag", "login_status_tag", "loading_login_tag");
                onLogoutUi();
                reportSimpleEvent(10);
            }

            @Override
            public void offLine() {
                log("用户离线");
                closeDialogs("login_status_tag", "loading_login_tag");
            }


            @Override
            public void onFail(String err, String code) {
                log("登出失败");
                closeDialogs("login_status_tag", "loading_login_tag");
                AccountHelper.getInstance().showToast(AccountHelper.getInstance().getString("jh_dl_fail"));
                reportSimpleEvent(11);
            }
        });
    }

    public void onLogoutUi() {
        Activity activity = getTopActivity();
        if (activity == null) {
            return;
        }
        // The exit notification and closing of the user center run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" 开始退出登录");
                LoginNotifier.getInstance().notifyLoginStateExit();
                closeDialogs("user_security_tag", "loading_main_tag");
            }
        });
    }

    private void showCancellationPage() {
        log(" 弹出注销页面");
        if (getTopActivity() == null) {
            return;
        }
        // Confirming shows a loading dialog and sends the request; dismissing closes every
        // cancellation dialog and the user center; the no-UI path sends the request without a
        // loading dialog.
        cancellationDialog = (SecurityDialog) dialogManager.show("Cancellation_out_tag", "", new ConfirmListener() {
            @Override
            public void onConfirm() {
                log(" 用户确认");
                log(" 弹出状态框");
                loadingDialog = dialogManager.show("loading_login_tag", "", null);
                requestCancellation();
            }

            @Override
            public void onDisMiss() {
                log("cancellationLogin onCancel222");
                if (isActivityAlive()) {
                    closeDialogs("login_status_tag", "Cancellation_out_tag", "Cancellation_third_out_tag");
                    dismissDialog("user_security_tag");
                }
            }

            @Override
            public void onNoUiMiss() {
                requestCancellation();
            }
        });
    }

    public void requestCancellation() {
        log(" 发起注销请求");
        AccountService.getInstance().cancelAccount(new LoginCallback() {
            @Override
            public void offLine() {
                log(" cancellationLogin offLine");
                LoginNotifier.getInstance().notifyNoUiLogout("0");
                if (isActivityAlive()) {
                    closeDialogs("login_status_tag", "loading_login_tag", "Cancellation_out_tag");
                }
            }

            @Override
            public void onSuccess(LoginResultBean result) {
                log(" 注销申请成功");
                clearLoginInfo();
                // The notification depends on whether a login page is showing: the user-over
                // callback when it is, otherwise the no-UI result "1".
                if (hasLoginPage()) {
                    LoginNotifier.getInstance().notifyServerLoginUserOver();
                } else {
                    LoginNotifier.getInstance().notifyNoUiLogout("1");
                }

                if (isActivityAlive()) {
                    // All cancellation, status, user center and loading dialogs close before the
                    // success dialog opens.
                    closeDialogs("Cancellation_out_tag", "Cancellation_sure_tag", "Cancellation_third_out_tag",
                            "Cancellation_third_sure_tag", "login_status_tag", "user_security_tag", "loading_login_tag");
                    log(" 弹出注销结果页面");
                    dialogManager.show("cancellation_success_tag", "", null);
                }
            }

            @Override
            public void onFail(String error, String code) {
                log(" 注销申请失败 ： code " + code + " msg : " + error);
                // Failure and offline both report "0" to the no-UI listener.
                LoginNotifier.getInstance().notifyNoUiLogout("0");
                if (isActivityAlive()) {
                    closeDialogs("login_status_tag", "loading_login_tag");
                    AccountHelper.getInstance().showToast(AccountHelper.getInstance().getString("jh_dl_fail"));
                }
            }

        });
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    public void uploadGameInfo(String key, String value) {
        log(" 上传游戏信息");
        // Without local login data the upload fails at once and no server call is made.
        if (loginData == null) {
            log(" 本地用户信息为空");
            LoginNotifier.getInstance().notifyServerLoginUpload0(key);
            return;
        }

        AccountService.getInstance().reportUserData(key, value, new GameInfoCallback() {
            @Override
            public void onResult(String key, String result) {
                log(" 上传游戏信息成功 key: " + key + ",value: " + result);
                LoginNotifier.getInstance().notifyServerLoginUpload1(key);
            }

            @Override
            public void onFail(String key) {
                log(" 上传游戏信息失败 key " + key);
                LoginNotifier.getInstance().notifyServerLoginUpload0(key);
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */

    public String getUserInfoJson() {
        log("getUsrInfo : " + loginData);
        // Returns "" without a token even if loginData is set; otherwise it serializes loginData,
        // or returns the stored JSON when loginData is null.
        if (TextUtils.isEmpty(getToken()))
            return "";
        if (loginData != null) {
            try {
                Gson gson = new Gson();
                return gson.toJson(loginData);
            } catch (Exception e) {
                return "";
            }
        } else {
            return SharedPreferencesUtil.getInstance().getString("dbt_login_userInfo", "");
        }
    }

    public boolean isSameUser() {
        return sameUser;
    }

    public UserInfo getUserInfo() {
        return accountStore.getUserInfo();
    }

    private boolean isActivityAlive() {
        // Same test as getTopActivity, as a boolean.
        Activity activity = getTopActivity();
        return activity != null && !activity.isFinishing();
    }

    private void reportEvent(int event, String type) {
        reportLoginEvent(event, type, "");
    }

    private void log(String msg) {
        AccountHelper.log("DAULoginManager ---" + msg);
    }

    private void reportSwitchEvent(int event, boolean isPhone, String value) {
        // type is 1 for phone and 2 for mail; oldNum carries the value passed in.
        Map<String, Object> params = new HashMap<>();
        params.put("type", isPhone ? 1 : 2);
        params.put("oldNum", value);
        BaseActivityHelper.onNewEvent(eventNames[event], params, new int[]{1, 4});
    }

    private void reportLoginEvent(int event, String type, String err) {
        Map<String, Object> params = new HashMap<>();
        // When the type parses to -1, name is "auto"; otherwise the parsed value indexes
        // loginTypeNames, so type "1" gives the second entry, and any value other than -1 must
        // fall in 0 to 9.
        int idx = Base64Helper.parseInt(type);
        if (idx != -1) {
            params.put("name", loginTypeNames[idx]);
        } else {
            params.put("name", "auto");
        }

        // Only index 5, the failure event, carries error_msg.
        if (event == 5) {
            params.put("error_msg", err);
        }

        BaseActivityHelper.onNewEvent(eventNames[event], params, new int[]{1, 4});
    }

    private void reportSimpleEvent(int event) {
        // The index picks the event name from eventNames, e.g. 1 for dialog cancel or 12 for the
        // offsite login.
        BaseActivityHelper.onNewEvent(eventNames[event], new int[]{1, 4});
    }

    private Activity getTopActivity() {
        UserAppHelper bigAppHelper = UserAppHelper.getInstance();
        // The main activity counts only while it is not finishing; otherwise callers get null and
        // skip their UI work.
        Activity activity = (Activity) bigAppHelper.getMainAct();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    private void closeDialogs(String... tag) {
        // Closes every dialog whose tag is passed.
        dialogManager.closeAll(tag);
    }

    private void dismissDialog(String tag) {
        dialogManager.dismiss(tag);
    }


}
