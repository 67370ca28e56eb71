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
 * A phone or mail account with its password; picked on the login page, it asks for them.
 */
class AccountLoginAdapter extends BaseLoginAdapter {
    AccountLoginAdapter(String loginType) {
        super(loginType);
    }

    @Override
    public void login(String id, String token) {
        if (!TextUtils.isEmpty(id)) {
            AccountService.getInstance().login(loginType, id, token, loginCallback());
            return;
        }
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        final EditText account = new EditText(activity);
        account.setHint(AccountHelper.getInstance().getString("jh_account_hint"));
        final EditText password = new EditText(activity);
        password.setHint(AccountHelper.getInstance().getString("jh_password_hint"));
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(account);
        form.addView(password);
        new AlertDialog.Builder(activity)
                .setView(form)
                .setPositiveButton(AccountHelper.getInstance().getString("jh_login"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        login(account.getText().toString(), password.getText().toString());
                    }
                })
                .setNegativeButton(AccountHelper.getInstance().getString("jh_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginManager.getInstance().cancelLogin();
                    }
                })
                .show();
    }

    @Override
    public void bind(String id, String secret) {
        if (TextUtils.isEmpty(id)) {
            LoginManager.getInstance().onBindFailed("0");
            return;
        }
        AccountService.getInstance().bind(loginType, id, secret, bindCallback());
    }
}
