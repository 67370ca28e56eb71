package com.common.account.utils;

import account.login.LoginManager;
import account.login.core.api.LoginAdapter;

import com.common.common.utils.Base64Helper;

/**
 * The game's account calls with credentials: the game draws its own pages, so they run in no-UI
 * mode and their results reach the game's no-UI callbacks.
 */
public class AccountApiHelper {
    private static final AccountApiHelper instance = new AccountApiHelper();

    public static AccountApiHelper getInstance() {
        return instance;
    }

    /** Signs in with a phone or mail account; for mail the mail address is the account. */
    public void loginWithAccount(String loginType, String account, String password, String email) {
        String type = Base64Helper.toLoginType(loginType);
        LoginManager.getInstance().loginWithAccount(type, LoginFormat.MAIL.getLoginType().equals(type) ? email : account, password);
    }

    /** Binds a mail address (an account with '@') or a phone number to the signed-in user. */
    public void bindAccount(String account, String password, String verifyCode) {
        LoginFormat type = account.contains("@") ? LoginFormat.MAIL : LoginFormat.PHONE;
        LoginManager.getInstance().getDialogManager().setCancelable(false);
        LoginAdapter adapter = LoginManager.getInstance().getAdapter(type.getLoginType());
        AccountHelper.log("绑定 " + type + " 验证码：" + (verifyCode == null || verifyCode.isEmpty() ? "无" : "***"));
        if (adapter == null) {
            LoginManager.getInstance().cancelBind();
            return;
        }
        adapter.bind(account, password);
    }

    /** Unbinds the type's account, or, given the old mail or phone, replaces it with account. */
    public void unbindAccount(String loginType, String account, String password, String oldAccount) {
        LoginManager.getInstance().getDialogManager().setCancelable(false);
        LoginAdapter adapter = LoginManager.getInstance().getAdapter(Base64Helper.toLoginType(loginType));
        if (adapter == null) {
            LoginManager.getInstance().cancelBind();
            return;
        }
        adapter.unBind(account, password, oldAccount);
    }
}
