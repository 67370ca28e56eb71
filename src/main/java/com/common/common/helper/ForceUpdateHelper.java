package com.common.common.helper;

import android.app.Activity;

import com.common.common.utils.Logger;
import com.common.route.upgrade.IUpgradeCallBack;

/**
 * Shows the force-update dialog, which cannot be cancelled, when the online config sets a newer
 * version than the app's.
 */
public class ForceUpdateHelper {

    public static void checkForceUpdate(Activity activity, IUpgradeCallBack callBack) {
        if (!UpgradeHelper.isNewer(activity, "forceUpdateVersion")) {
            Logger.log("COM-ForceUpdateHelper", "无需强制升级");
            callBack.showDialogCallback(UpgradeHelper.CODE_NONE);
            return;
        }
        UpgradeHelper.showDialog(activity, true);
        callBack.showDialogCallback(UpgradeHelper.CODE_SHOWN);
    }
}
