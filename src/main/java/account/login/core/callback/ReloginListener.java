/*
 * Receives the relogin prompt's positive button tap.
 */
package account.login.core.callback;

public interface ReloginListener extends DialogListener {
    void onRelogin();
}
