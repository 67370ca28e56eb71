/*
 * Starts the provider's sign-in activity for both login and bind. When it returns an account, the
 * adapter logs in or binds with it through AccountService. The binding field records which action
 * started the activity. Before starting it, the adapter registers itself with LoginManager.
 */
package account.login.core.adapter;

import account.login.LoginManager;

import android.app.Activity;
import android.content.Intent;

import com.common.account.utils.AccountService;
import com.common.common.UserAppHelper;

import signin.service.SignInService;

/**
 * A third-party sign-in (QQ, WeChat, Facebook, Google and the rest): its activity gives the
 * provider's account back through onActivityResult, which then signs in or binds.
 */
class ThirdPartyLoginAdapter extends BaseLoginAdapter {
    /**
     * Results with any other request code are ignored.
     */
    static final int REQUEST_SIGN_IN = 0x5a01;
    private boolean binding;

    ThirdPartyLoginAdapter(String loginType) {
        super(loginType);
    }

    @Override
    public void login(String id, String token) {
        start(false);
    }

    @Override
    public void bind(String id, String secret) {
        start(true);
    }

    private void start(boolean bind) {
        // Must be set before the activity starts, because it is read only when the result arrives.
        binding = bind;
        LoginManager.getInstance().setCurrentAdapter(this);
        ((Activity) UserAppHelper.getInstance().getMainAct())
                .startActivityForResult(SignInService.signInIntent(loginType), REQUEST_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN) {
            return;
        }
        // A cancelled result, missing data or a missing "account" extra all give null. That is
        // reported as a cancel, not a failure.
        String account = resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra("account") : null;
        if (account == null) {
            if (binding) {
                LoginManager.getInstance().cancelBind();
            } else {
                LoginManager.getInstance().cancelLogin();
            }
        } else if (binding) {
            // No password is sent, since the provider's account stands as the credential.
            AccountService.getInstance().bind(loginType, account, null, bindCallback());
        } else {
            AccountService.getInstance().login(loginType, account, null, loginCallback());
        }
    }
}
