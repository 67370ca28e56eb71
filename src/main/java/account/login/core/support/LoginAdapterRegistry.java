/*
 * Keeps a map from login type to adapter that fills on demand, guarded by find's lock.
 */
package account.login.core.support;

import account.login.core.adapter.LoginAdapters;
import account.login.core.api.LoginAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * One adapter for each login type, made on first use.
 */
public class LoginAdapterRegistry {
    private final Map<String, LoginAdapter> adapters = new HashMap<>();

    public synchronized LoginAdapter find(String loginType) {
        // Uses containsKey rather than a null check, so a null from create is stored and returned
        // later without another create.
        if (!adapters.containsKey(loginType)) {
            adapters.put(loginType, LoginAdapters.create(loginType));
        }
        return adapters.get(loginType);
    }
}
