package account.login.core.api;

import android.content.Intent;

/**
 * Signs in with one login type and hands the result to LoginManager.
 */
public interface LoginAdapter {
    /**
     * @param id    the account, where the type has one (phone, mail)
     * @param token the password of an account, the stored token of an automatic login, or null
     */
    void login(String id, String token);

    /**
     * Binds an account of this type to the signed-in user.
     *
     * @param id     the account, where the type has one (phone, mail); the user centre gives none
     * @param secret the account's password, or the user's token
     */
    void bind(String id, String secret);

    /**
     * Unbinds this type's account; given the old account, replaces it with account instead.
     */
    void unBind(String account, String password, String oldAccount);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
