package account.login.core.adapter;

import account.login.LoginManager;

import com.common.account.utils.AccountService;
import com.common.account.utils.LoginFormat;
import com.common.common.UserAppHelper;
import com.common.common.utils.SharedPreferencesUtil;

/**
 * The guest: an account of this device, made anew after the user asked for another account.
 */
class GuestLoginAdapter extends BaseLoginAdapter {
    GuestLoginAdapter() {
        super(LoginFormat.TU.getLoginType());
    }

    @Override
    public void login(String id, String token) {
        String guest = SharedPreferencesUtil.getInstance().getString("account_guest_id", "");
        if (guest.isEmpty() || AccountService.getInstance().isFirstLogin()) {
            guest = UserAppHelper.getUUID();
            SharedPreferencesUtil.getInstance().setString("account_guest_id", guest);
            AccountService.getInstance().setFirstLogin(false);
        }
        AccountService.getInstance().login(loginType, guest, null, loginCallback());
    }

    /** A guest account is the device's own and is bound to no one else. */
    @Override
    public void bind(String id, String secret) {
        LoginManager.getInstance().onBindFailed("0");
    }
}
