package com.common.route.upgrade;

public interface IUpgradeCallBack {
    /**
     * @param code 0: no dialog is needed; 1: the upgrade config is not fetched yet; 2: the dialog is shown
     */
    void showDialogCallback(int code);
}
