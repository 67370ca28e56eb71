package account.login.core.api;

/**
 * A dialog that shows the user's accounts and can show them anew.
 */
public interface SecurityDialog extends LoginDialog {
    void refresh(String reason);
}
