package signin.service;

import android.content.Intent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the account server and the third-party sign-ins (QQ, WeChat, Facebook, Google and
 * the rest), sign-in services that can't be had here. Its plain rules: an account of a login type
 * belongs to one user, made on its first sign-in (with its password, where it has one); each sign-in
 * issues the user a new token; a wrong password fails (-3), an unknown token fails (-2); a user keeps
 * game data by key, binds accounts that no other user holds (-4), where one of the type replaces its
 * account, and unbinds all but the last (-5);
 * logout ends the token and cancellation deletes the user. reportTokenInvalid ends a token as if the
 * user signed in elsewhere. A third-party sign-in is an activity: signInIntent starts it, and
 * resultFor is what it gives back, the provider's account of this device's player.
 */
public class SignInService {
    public static final String ACTION_SIGN_IN = "signin.standin.SIGN_IN";
    private static final SignInService instance = new SignInService();
    private final Map<String, User> owners = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, User> byToken = new HashMap<>();
    private int nextUserId = 10000;

    public static SignInService getInstance() {
        return instance;
    }

    public static Intent signInIntent(String loginType) {
        return new Intent(ACTION_SIGN_IN).putExtra("type", loginType);
    }

    public static Intent resultFor(Intent request) {
        return new Intent().putExtra("account", "player-of-type-" + request.getStringExtra("type"));
    }

    public synchronized User signIn(String loginType, String account, String password) throws SignInException {
        String key = loginType + ":" + account;
        User user = owners.get(key);
        if (user == null) {
            user = new User(String.valueOf(nextUserId++));
            user.accounts.put(loginType, account);
            owners.put(key, user);
            if (password != null) {
                passwords.put(key, password);
            }
        } else if (passwords.containsKey(key) && !passwords.get(key).equals(password)) {
            throw new SignInException("wrong password", "-3");
        }
        return issueToken(user);
    }

    public synchronized User signInWithToken(String token) throws SignInException {
        return issueToken(check(token));
    }

    public synchronized User bind(String token, String loginType, String account, String password) throws SignInException {
        User user = check(token);
        String key = loginType + ":" + account;
        if (owners.containsKey(key) && owners.get(key) != user) {
            throw new SignInException("account is bound to another user", "-4");
        }
        owners.put(key, user);
        if (password != null) {
            passwords.put(key, password);
        }
        String old = user.accounts.put(loginType, account);
        if (old != null && !old.equals(account)) {
            owners.remove(loginType + ":" + old);
        }
        return user;
    }

    public synchronized User unbind(String token, String loginType) throws SignInException {
        User user = check(token);
        if (!user.accounts.containsKey(loginType) || user.accounts.size() <= 1) {
            throw new SignInException("the last account cannot be unbound", "-5");
        }
        owners.remove(loginType + ":" + user.accounts.remove(loginType));
        return user;
    }

    public synchronized void logout(String token) throws SignInException {
        check(token);
        byToken.remove(token);
    }

    public synchronized void cancel(String token) throws SignInException {
        User user = check(token);
        byToken.remove(token);
        owners.values().removeIf(owner -> owner == user);
    }

    public synchronized String getData(String token, String key) throws SignInException {
        return check(token).data.get(key);
    }

    public synchronized void putData(String token, String key, String value) throws SignInException {
        check(token).data.put(key, value);
    }

    public synchronized void reportTokenInvalid(String token) {
        byToken.remove(token);
    }

    private User check(String token) throws SignInException {
        User user = token == null ? null : byToken.get(token);
        if (user == null) {
            throw new SignInException("token invalid", "-2");
        }
        return user;
    }

    private User issueToken(User user) {
        byToken.values().removeIf(holder -> holder == user);
        user.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(user.token, user);
        return user;
    }

    public static class User {
        public final String userId;
        public String token;
        /** Login type to account. */
        public final Map<String, String> accounts = new LinkedHashMap<>();
        final Map<String, String> data = new HashMap<>();

        User(String userId) {
            this.userId = userId;
        }
    }

    public static class SignInException extends Exception {
        public final String code;

        SignInException(String message, String code) {
            super(message);
            this.code = code;
        }
    }
}
