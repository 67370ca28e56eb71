/*
 * Clears the cached login state by overwriting three shared-preference entries (current user info,
 * token and user info) with empty strings.
 */
package account.login;

import com.common.common.utils.SharedPreferencesUtil;

public class LoginCacheCleaner {
    public static void clearLoginCache() {
        SharedPreferencesUtil.getInstance().setString("login_user_info_current", "");
        SharedPreferencesUtil.getInstance().setString("dbt_login_token", "");
        SharedPreferencesUtil.getInstance().setString("dbt_login_userInfo", "");
    }
}
