package account.login.core.api;

/**
 * A dialog of the SDK's login UI.
 */
public interface LoginDialog {
    boolean isShowing();

    void dismiss();
}
