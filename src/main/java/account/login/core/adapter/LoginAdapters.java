package account.login.core.adapter;

import account.login.core.api.LoginAdapter;

import com.common.account.utils.LoginFormat;

/**
 * Makes the adapter of each login type.
 */
public class LoginAdapters {

    /** The adapter of the type, or null for a type that is none of LoginFormat's. */
    public static LoginAdapter create(String loginType) {
        LoginFormat format = LoginFormat.of(loginType);
        if (format == null) {
            return null;
        }
        switch (format) {
            case ATM:
                return new TokenAutoLoginAdapter();
            case TU:
                return new GuestLoginAdapter();
            case PHONE:
            case MAIL:
                return new AccountLoginAdapter(loginType);
            default:
                return new ThirdPartyLoginAdapter(loginType);
        }
    }
}
