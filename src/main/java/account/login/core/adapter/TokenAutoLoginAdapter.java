/*
 * Logs in with a token. A non-null token given to login wins over one set by setToken. Binding
 * always fails with "0".
 */
package account.login.core.adapter;

import account.login.LoginManager;
import account.login.core.api.TokenLoginAdapter;

import com.common.account.utils.AccountService;
import com.common.account.utils.LoginFormat;

/**
 * The automatic login with the stored token, or with one that it was handed.
 */
class TokenAutoLoginAdapter extends BaseLoginAdapter implements TokenLoginAdapter {
    private String token;

    TokenAutoLoginAdapter() {
        super(LoginFormat.ATM.getLoginType());
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void login(String id, String storedToken) {
        // If both tokens are null, null is passed to loginWithToken.
        AccountService.getInstance().loginWithToken(storedToken != null ? storedToken : token, loginCallback());
    }

    @Override
    public void bind(String id, String secret) {
        LoginManager.getInstance().onBindFailed("0");
    }
}
