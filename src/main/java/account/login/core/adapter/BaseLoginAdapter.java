/*
 * Holds the login type for the adapters and builds the LoginCallback objects that pass
 * AccountService results to LoginManager. Subclasses call loginCallback() or bindCallback() each
 * time they send a request, so each request gets its own callback. In every callback built here,
 * an offline token goes to onTokenInvalid.
 */
package account.login.core.adapter;

import account.login.LoginManager;
import account.login.core.api.LoginAdapter;
import account.login.core.callback.LoginCallback;

import android.content.Intent;
import android.text.TextUtils;

import com.common.account.bean.LoginResultBean;
import com.common.account.utils.AccountService;
import com.common.account.utils.LoginFormat;

/**
 * Hands the account server's results of one login type to LoginManager.
 */
abstract class BaseLoginAdapter implements LoginAdapter {
    /**
     * Set once by each subclass constructor and sent with every AccountService call, so the server
     * knows which login type the request is for.
     */
    final String loginType;

    BaseLoginAdapter(String loginType) {
        this.loginType = loginType;
    }

    LoginCallback loginCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(LoginResultBean result) {
                LoginManager.getInstance().onLoginSuccess(result);
            }

            @Override
            public void offLine() {
                LoginManager.getInstance().onTokenInvalid();
            }

            @Override
            public void onFail(String error, String code) {
                // Both the error text and the code pass through unchanged.
                LoginManager.getInstance().onLoginFailed(error, code);
            }
        };
    }

    /**
     * Bind failures drop the server's error text and code and always report "0".
     */
    LoginCallback bindCallback() {
        return new LoginCallback() {
            @Override
            public void onSuccess(LoginResultBean result) {
                LoginManager.getInstance().onBindSuccess(result);
            }

            @Override
            public void offLine() {
                LoginManager.getInstance().onTokenInvalid();
            }

            @Override
            public void onFail(String error, String code) {
                LoginManager.getInstance().onBindFailed("0");
            }
        };
    }

    /**
     * Without an old account, unbinds this type's account; with one, replaces it with account.
     */
    @Override
    public void unBind(String account, String password, final String oldAccount) {
        // Null or empty oldAccount takes the plain unbind path. Its failure is reported as a
        // cancelled bind, not with a code.
        if (TextUtils.isEmpty(oldAccount)) {
            AccountService.getInstance().unbind(loginType, new LoginCallback() {
                @Override
                public void onSuccess(LoginResultBean result) {
                    LoginManager.getInstance().onUnbindSuccess(result);
                }

                @Override
                public void offLine() {
                    LoginManager.getInstance().onTokenInvalid();
                }

                @Override
                public void onFail(String error, String code) {
                    LoginManager.getInstance().cancelBind();
                }
            });
            // Returning here keeps the replace path below from also running.
            return;
        }
        // Computed once so the success and failure callbacks both know whether the replaced
        // account is a phone. It is false for every other type, including mail.
        final boolean isPhone = LoginFormat.PHONE.getLoginType().equals(loginType);
        // Replacing is done as a bind of the new account. oldAccount is only passed on to
        // LoginManager.
        AccountService.getInstance().bind(loginType, account, password, new LoginCallback() {
            @Override
            public void onSuccess(LoginResultBean result) {
                LoginManager.getInstance().onBindOrReplaceSuccess(result, oldAccount, isPhone);
            }

            @Override
            public void offLine() {
                LoginManager.getInstance().onTokenInvalid();
            }

            @Override
            public void onFail(String error, String code) {
                LoginManager.getInstance().onSwitchFailed(oldAccount, isPhone, "0");
            }
        });
    }

    /**
     * Empty by default. Only the third-party adapter waits for an activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
