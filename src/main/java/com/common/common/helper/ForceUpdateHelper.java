package com.common.common.helper;

import android.app.Activity;

import com.common.common.utils.Logger;
import com.common.route.upgrade.IUpgradeCallBack;

/**
 * Shows the force-update dialog, which cannot be cancelled, when the online config sets a newer
 * version than the app's; the callback comes only when no update is forced.
 */
public class ForceUpdateHelper {

    public static void checkForceUpdate(Activity activity, IUpgradeCallBack callBack) {
        if (!UpgradeHelper.isNewer(activity, "forceUpdateVersion")) {
            Logger.log("COM-ForceUpdateHelper", "无需强制升级");
            callBack.showDialogCallback(UpgradeHelper.CODE_NONE);
            return;
        }
        // The forced dialog holds the game: no callback, so the chain waits here.
        UpgradeHelper.showDialog(activity, true);
    }
}
