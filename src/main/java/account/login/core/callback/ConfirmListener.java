/*
 * A dialog listener that also hears the user confirm.
 */
package account.login.core.callback;

public interface ConfirmListener extends DialogListener {
    void onConfirm();
}
