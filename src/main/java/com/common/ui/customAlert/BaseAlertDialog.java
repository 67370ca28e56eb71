/*
 * Base for full-screen, title-less dialogs built on an Activity. The constructor configures the
 * window and then calls createContentView, which delegates to the subclass's buildContentView.
 * Subclass code therefore runs before the subclass constructor body and before its field
 * initializers. The Activity is held only through a WeakReference, so getActivity returns null
 * once it has been collected. Subclasses choose back-key and outside-touch cancelling by
 * overriding two hooks, both false by default.
 */
package com.common.ui.customAlert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.common.gdpr.R;

import java.lang.ref.WeakReference;

public abstract class BaseAlertDialog {
    protected WeakReference<Activity> activityRef;
    private DismissListener dismissListener;
    protected Dialog dialog;

    public BaseAlertDialog(Activity activity) {
        activityRef = new WeakReference<>(activity);
        dialog = new Dialog(activity);
        Window window = dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        // Changes to lp below take effect only when setAttributes is called after all of them.
        WindowManager.LayoutParams lp = window.getAttributes();
        if (!isWindowValid()) {
            createDialogState().getState();
            throw null;
        }
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Hides the status and navigation bars and lays the content out behind them.
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Lets the dialog window extend into the display cutout on the short edges.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setWindowAnimations(R.style.DialogNoAnimation);
        window.setAttributes(lp);
        // The content is built and the two cancel hooks are read here, during construction, so
        // overrides must not rely on fields that the subclass constructor assigns.
        dialog.setContentView(createContentView(activity));
        dialog.setCanceledOnTouchOutside(isCanceledOnOutsideTouch());
        dialog.setCancelable(isCancelableOnBack());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    protected Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public abstract boolean isWindowValid();

    /**
     * 设置屏幕外点击是否可用
     */
    protected boolean isCanceledOnOutsideTouch() {
        return false;
    }

    /**
     * 设置点击返回键是否可用
     */
    protected boolean isCancelableOnBack() {
        return false;
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Only one listener is kept: a later call replaces both the stored listener and the Dialog's
     * dismiss listener.
     */
    public void setOnDismissListener(DismissListener listener) {
        dismissListener = listener;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissListener.onDismiss();
            }
        });
    }

    public abstract View buildContentView(Context context);

    protected View createContentView(Context context) {
        return buildContentView(context);
    }

    protected abstract DialogState createDialogState();

    public static final class DialogState {
        public int getState() {
            throw null;
        }
    }
}
