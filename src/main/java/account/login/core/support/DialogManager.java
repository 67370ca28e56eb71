package account.login.core.support;

import account.login.core.api.LoginDialog;
import account.login.core.callback.DialogListener;

import android.app.Activity;

import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the SDK's login dialogs by tag. In no-UI mode, where the game draws its own pages
 * (setCancelable(false), from a no-UI call until the game calls the SDK's UI again), show() hands
 * the listener onNoUiMiss instead; isShowing() tells the SDK's own UI (true) from that mode.
 */
public class DialogManager {
    private final Map<String, PageDialog> dialogs = new HashMap<>();
    private boolean sdkUi = true;

    public LoginDialog show(String tag, String arg, DialogListener listener) {
        if (!sdkUi) {
            if (listener != null) {
                listener.onNoUiMiss();
            }
            return null;
        }
        Activity activity = (Activity) UserAppHelper.getInstance().getMainAct();
        if (activity == null) {
            return null;
        }
        dismiss(tag);
        PageDialog dialog = new PageDialog(activity, tag, arg, listener, this);
        dialog.refresh("show");
        return dialog;
    }

    void onShown(String tag, PageDialog dialog) {
        dialogs.put(tag, dialog);
    }

    void onDismissed(String tag, PageDialog dialog) {
        if (dialogs.get(tag) == dialog) {
            dialogs.remove(tag);
        }
    }

    public void closeAll(String... tags) {
        for (String tag : tags) {
            dismiss(tag);
        }
    }

    public void dismiss(String tag) {
        PageDialog dialog = dialogs.remove(tag);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return sdkUi;
    }

    /** Closes every dialog. */
    public void clear() {
        for (PageDialog dialog : new ArrayList<>(dialogs.values())) {
            dialog.dismiss();
        }
        dialogs.clear();
    }

    /** false: no-UI mode, the game draws its own pages; true: the SDK's own UI. */
    public void setCancelable(boolean cancelable) {
        sdkUi = cancelable;
    }
}
