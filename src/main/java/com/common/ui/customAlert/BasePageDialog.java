/*
 * Adds a PageCallback to BaseAlertDialog, whose viewDismiss runs on every dismiss. Builds the
 * content by inflating getLayoutId() with no parent and calls onInit as the last step of
 * construction. The base constructor inflates before pageCallback is assigned, so getLayoutId must
 * not depend on subclass fields.
 */
package com.common.ui.customAlert;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

public abstract class BasePageDialog extends BaseAlertDialog {
    protected PageCallback pageCallback;
    public BasePageDialog(Context context, PageCallback pageCallback) {
        super((Activity) context);
        this.pageCallback = pageCallback;
        setOnDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                BasePageDialog.this.pageCallback.viewDismiss();
            }
        });
        onInit();
    }


    private View inflateView(Context context, int layoutId) {
        return View.inflate(context, layoutId, null);
    }

    protected void onInit() {

    }

    protected int getLayoutId() {
        return 0;
    }


    /**
     * Falls back to portrait when the Activity has been collected.
     */
    protected int getOrientation() {
        Activity activity = getActivity();
        return activity == null ? Configuration.ORIENTATION_PORTRAIT : activity.getResources().getConfiguration().orientation;
    }


    @Override
    public View buildContentView(Context context) {
        return inflateView(context, getLayoutId());
    }

    public interface PageCallback {
        boolean itemClick(int position, int type);

        void viewDismiss();
    }
}
