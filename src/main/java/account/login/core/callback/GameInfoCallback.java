/*
 * Reports fetched game data by its key, or the key that failed.
 */
package account.login.core.callback;

public interface GameInfoCallback {
    void onResult(String key, String result);

    void onFail(String key);
}
