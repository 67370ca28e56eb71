package com.common.account.utils;

import account.login.LoginManager;
import account.login.core.callback.GameInfoCallback;
import account.login.core.callback.LoginCallback;

import android.os.Handler;
import android.os.Looper;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.bean.LoginDateBean;
import com.common.account.bean.LoginResultBean;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import signin.service.SignInService;

/**
 * The account server's calls, made with the signed-in user's token. Answers come on the main
 * looper after the call returns, as a network answer does. An unknown token is reported as offLine
 * (login calls), and also as LoginManager.onTokenInvalid (logout, cancellation and game data).
 */
public class AccountService {
    private static final AccountService instance = new AccountService();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static AccountService getInstance() {
        return instance;
    }

    /** Set when the user asks for another account: the next guest sign-in makes a new guest. */
    public void setFirstLogin(boolean firstLogin) {
        SharedPreferencesUtil.getInstance().setBoolean("account_first_login", firstLogin);
    }

    public boolean isFirstLogin() {
        return SharedPreferencesUtil.getInstance().getBoolean("account_first_login", false);
    }

    public void login(String loginType, String account, String password, LoginCallback callback) {
        try {
            deliver(SignInService.getInstance().signIn(loginType, account, password), callback);
        } catch (SignInService.SignInException e) {
            fail(e, callback);
        }
    }

    public void loginWithToken(String token, LoginCallback callback) {
        try {
            deliver(SignInService.getInstance().signInWithToken(token), callback);
        } catch (SignInService.SignInException e) {
            fail(e, callback);
        }
    }

    /** Binds the account; where the user has one of the type, it replaces that. */
    public void bind(String loginType, String account, String password, LoginCallback callback) {
        try {
            deliver(SignInService.getInstance().bind(token(), loginType, account, password), callback);
        } catch (SignInService.SignInException e) {
            fail(e, callback);
        }
    }

    public void unbind(String loginType, LoginCallback callback) {
        try {
            deliver(SignInService.getInstance().unbind(token(), loginType), callback);
        } catch (SignInService.SignInException e) {
            fail(e, callback);
        }
    }

    public void logout(LoginCallback callback) {
        try {
            SignInService.getInstance().logout(token());
            MAIN.post(() -> callback.onSuccess(new LoginResultBean(null)));
        } catch (SignInService.SignInException e) {
            endSession(e, callback);
        }
    }

    public void cancelAccount(LoginCallback callback) {
        try {
            SignInService.getInstance().cancel(token());
            MAIN.post(() -> callback.onSuccess(new LoginResultBean(null)));
        } catch (SignInService.SignInException e) {
            endSession(e, callback);
        }
    }

    public void getUserData(String key, GameInfoCallback callback) {
        try {
            String value = SignInService.getInstance().getData(token(), key);
            MAIN.post(() -> {
                if (value == null) {
                    callback.onFail(key);
                } else {
                    callback.onResult(key, value);
                }
            });
        } catch (SignInService.SignInException e) {
            dataFailed(key, callback);
        }
    }

    public void reportUserData(String key, String value, GameInfoCallback callback) {
        try {
            SignInService.getInstance().putData(token(), key, value);
            MAIN.post(() -> callback.onResult(key, value));
        } catch (SignInService.SignInException e) {
            dataFailed(key, callback);
        }
    }

    private static String token() {
        return LoginManager.getInstance().getToken();
    }

    private static void deliver(SignInService.User user, LoginCallback callback) {
        List<LoginAccountInfo> accounts = new ArrayList<>();
        for (Map.Entry<String, String> account : user.accounts.entrySet()) {
            accounts.add(new LoginAccountInfo(account.getKey(), account.getValue()));
        }
        LoginResultBean result = new LoginResultBean(new LoginDateBean(user.token, user.userId, accounts));
        MAIN.post(() -> callback.onSuccess(result));
    }

    private static void fail(SignInService.SignInException e, LoginCallback callback) {
        MAIN.post(() -> {
            if ("-2".equals(e.code)) {
                callback.offLine();
            } else {
                callback.onFail(e.getMessage(), e.code);
            }
        });
    }

    /** A game-data call with a token that the server does not know: the user is logged out. */
    private static void dataFailed(String key, GameInfoCallback callback) {
        MAIN.post(() -> {
            LoginManager.getInstance().onTokenInvalid();
            callback.onFail(key);
        });
    }

    /** A logout or cancellation that the server refuses; an ended token logs the user out too. */
    private static void endSession(SignInService.SignInException e, LoginCallback callback) {
        if ("-2".equals(e.code)) {
            MAIN.post(() -> LoginManager.getInstance().onTokenInvalid());
        }
        fail(e, callback);
    }
}
