/*
 * Logs in or binds a phone or mail account by passing the account and password to AccountService,
 * whose result reaches LoginManager through the base class callbacks. When no account is given, it
 * either fails at once or shows a two-field dialog. That dialog's button calls login or bind again
 * with the typed text, so the same checks run on the user's input. Cancelling the dialog reports a
 * cancel, not a failure.
 */
package account.login.core.adapter;

import account.login.LoginManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.common.account.utils.AccountHelper;
import com.common.account.utils.AccountService;
import com.common.common.UserAppHelper;

/**
 * A phone or mail account with its password; picked on the login page or the user centre, it asks
 * for them. In no-UI mode, where the game draws its own pages, an empty account fails at once.
 */
class AccountLoginAdapter extends BaseLoginAdapter {
    AccountLoginAdapter(String loginType) {
        super(loginType);
    }

    /**
     * The token parameter is used as the account's password here. Only the account is checked for
     * emptiness, so an empty password still goes to the server.
     */
    @Override
    public void login(String id, String token) {
        if (!TextUtils.isEmpty(id)) {
            AccountService.getInstance().login(loginType, id, token, loginCallback());
        } else if (!LoginManager.getInstance().hasLoginPage()) {
            // Code "-1" marks the empty account, separate from codes the server returns.
            LoginManager.getInstance().onLoginFailed("empty account", "-1");
        } else {
            // While a login page is present, confirming the dialog with an empty account reaches
            // this branch again and shows the dialog anew.
            askAccount("jh_login", false);
        }
    }

    @Override
    public void bind(String id, String secret) {
        if (!TextUtils.isEmpty(id)) {
            // The secret is sent as the password of the account being bound.
            AccountService.getInstance().bind(loginType, id, secret, bindCallback());
        } else if (!LoginManager.getInstance().hasLoginPage()) {
            // "0" is the same failure code that bindCallback reports for a server failure.
            LoginManager.getInstance().onBindFailed("0");
        } else {
            askAccount("jh_bind", true);
        }
    }

    /** The form for the account and its password; its button logs in or binds with them. */
    private void askAccount(String button, final boolean bind) {
        // The dialog is built on the main activity, so it needs that activity to be an Activity
        // that is showing.
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        final EditText account = new EditText(activity);
        account.setHint(AccountHelper.getInstance().getString("jh_account_hint"));
        final EditText password = new EditText(activity);
        password.setHint(AccountHelper.getInstance().getString("jh_password_hint"));
        // Both flags together make a single-line text field with masked input.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(account);
        form.addView(password);
        new AlertDialog.Builder(activity)
                .setView(form)
                .setPositiveButton(AccountHelper.getInstance().getString(button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // bind is final so that both anonymous listeners can read it after
                        // askAccount returns.
                        if (bind) {
                            bind(account.getText().toString(), password.getText().toString());
                        } else {
                            login(account.getText().toString(), password.getText().toString());
                        }
                    }
                })
                .setNegativeButton(AccountHelper.getInstance().getString("jh_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel ends a pending bind or login, so LoginManager does not stay
                        // waiting for a result.
                        if (bind) {
                            LoginManager.getInstance().cancelBind();
                        } else {
                            LoginManager.getInstance().cancelLogin();
                        }
                    }
                })
                .show();
    }
}
