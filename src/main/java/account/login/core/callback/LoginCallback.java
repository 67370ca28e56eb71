package account.login.core.callback;

import com.common.account.bean.LoginResultBean;

public interface LoginCallback {
    void onSuccess(LoginResultBean result);

    /** The user's token is no longer valid. */
    void offLine();

    void onFail(String error, String code);
}
