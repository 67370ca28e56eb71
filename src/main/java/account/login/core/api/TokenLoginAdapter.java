package account.login.core.api;

/**
 * An adapter that signs in with a token that it is handed.
 */
public interface TokenLoginAdapter extends LoginAdapter {
    void setToken(String token);
}
