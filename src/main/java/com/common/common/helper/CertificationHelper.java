/*
 * checkCertification reads the online parameter certification and goes on only when it parses to 1
 * and CertificationService does not already report the user as certified. It then builds a dialog
 * with a name field and an id-number field and gives both to CertificationService.certify on
 * submit. A failed certify calls checkCertification again, which checks the config and status
 * afresh and opens a new dialog with empty fields. So the page keeps coming back until certify
 * succeeds or the config stops asking for it.
 */
package com.common.common.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;

import certification.service.CertificationService;
import com.common.common.config.OnlineConfig;
import com.common.common.utils.Base64Helper;
import com.common.common.utils.Logger;

/**
 * Real-name certification: when the online config asks for it and the user has none yet, its page
 * is shown until the certification service accepts the user's name and id number.
 */
public class CertificationHelper {
    private static final String TAG = "COM-CertificationHelper";

    public static void checkCertification(final Activity activity) {
        // Any parsed value other than 1 skips the page, including the default 0 that is passed for
        // a missing or unusable setting.
        if (Base64Helper.parseInt(OnlineConfig.getParam("certification"), 0) != 1
                || CertificationService.isCertified(activity)) {
            return;
        }
        Logger.log(TAG, "显示实名认证页面");
        final EditText name = new EditText(activity);
        name.setHint("姓名");
        final EditText idNumber = new EditText(activity);
        idNumber.setHint("身份证号");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(idNumber);
        new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        boolean certified = CertificationService.certify(activity,
                                name.getText().toString(), idNumber.getText().toString());
                        Logger.log(TAG, certified ? "实名认证成功" : "实名认证失败");
                        if (!certified) {
                            // The retry re-runs the full check rather than reopening the old
                            // dialog, so the values the user typed are not kept.
                            checkCertification(activity);
                        }
                    }
                })
                .show();
    }
}
