/*
 * Receives a tapped login page item as the activity and the login type's code.
 */
package account.login.core.callback;

import android.content.Context;

public interface LoginDialogListener extends DialogListener {
    void onLogin(Context ctx, String type);
}
