/*
 * Receives the user centre's item taps; PageDialog calls onUnbind with the bound type and three
 * empty strings.
 */
package account.login.core.callback;

/**
 * The user centre's buttons.
 */
public interface LoginPageListener extends DialogListener {
    void onBind(String loginType);

    void onLogoutClick();

    void onSwitchAccount();

    void onCancelAccountClick();

    void onUnbind(String loginType, String account, String password, String oldAccount);
}
