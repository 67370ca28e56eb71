/*
 * DialogManager constructs it and calls refresh("show"), which builds a fresh AlertDialog for the
 * tag, registers it with the manager and shows it. fillItems turns the offered login types or the
 * user's bound accounts into the items the dialog lists. The open flag tells a final close apart
 * from a window closed only for a rebuild or an item's action. Only a final close unregisters the
 * dialog from the manager.
 */
package account.login.core.support;

import account.login.LoginManager;
import account.login.core.api.SecurityDialog;
import account.login.core.callback.ConfirmListener;
import account.login.core.callback.DialogListener;
import account.login.core.callback.LoginDialogListener;
import account.login.core.callback.LoginPageListener;
import account.login.core.callback.ReloginListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.common.account.bean.LoginAccountInfo;
import com.common.account.utils.AccountHelper;
import com.common.account.utils.LoginFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the SDK's login dialogs, by its tag: the login page, the user centre, the logout and
 * cancellation confirmations, loading, relogin and the cancellation result. Each button calls its
 * listener; closing calls onDisMiss. refresh shows it, with the user centre's accounts anew; once
 * the user or the SDK has closed it, only a new show() brings it back (an item's tap hides it for
 * its own action, after which refresh shows it again).
 */
class PageDialog implements SecurityDialog {
    private final Activity activity;
    private final String tag;
    private final String arg;
    private final DialogListener listener;
    private final DialogManager manager;
    /**
     * labels and actions are parallel lists: the list adapter's position i runs actions.get(i), so
     * they are only filled together through item.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<Runnable> actions = new ArrayList<>();
    private AlertDialog dialog;
    /**
     * True from refresh until close, cancel or dismiss(); while true, a dismissal of the window,
     * as on an item tap, does not unregister the dialog from the manager.
     */
    private boolean open;

    PageDialog(Activity activity, String tag, String arg, DialogListener listener, DialogManager manager) {
        this.activity = activity;
        this.tag = tag;
        this.arg = arg;
        this.listener = listener;
        this.manager = manager;
    }

    private static String text(String name) {
        return AccountHelper.getInstance().getString(name);
    }

    private void item(String label, Runnable action) {
        labels.add(label);
        actions.add(action);
    }

    private void fillItems() {
        // Cleared on each build because refresh rebuilds the dialog; tags other than the login
        // page and user centre end with no items and so no list.
        labels.clear();
        actions.clear();
        if ("loading_main_tag".equals(tag)) {
            // arg is a list's text such as "[0, 1, 5]": brackets and spaces are stripped and
            // commas split it into "0", "1", "5"; codes LoginFormat does not know get no item.
            for (final String type : arg.replaceAll("[\\[\\] ]", "").split(",")) {
                LoginFormat format = LoginFormat.of(type);
                if (format != null) {
                    item(format.getDisplayName(), () -> ((LoginDialogListener) listener).onLogin(activity, type));
                }
            }
        } else if ("user_security_tag".equals(tag)) {
            final LoginPageListener page = (LoginPageListener) listener;
            List<String> bound = new ArrayList<>();
            // Each bound account gets an unbind item labelled with its type's display name, or the
            // raw code when LoginFormat does not know it.
            for (final LoginAccountInfo account : LoginManager.getInstance().getAccountInfos()) {
                bound.add(account.getLoginType());
                LoginFormat format = LoginFormat.of(account.getLoginType());
                item(text("jh_unbind") + " " + (format == null ? account.getLoginType() : format.getDisplayName()) + "：" + account.getAccount(),
                        () -> page.onUnbind(account.getLoginType(), "", "", ""));
            }
            for (final String type : AccountHelper.getInstance().getLoginTypes()) {
                LoginFormat format = LoginFormat.of(type);
                // Offers binding only for known, unbound types from login_types, and never for the
                // guest type TU.
                if (format != null && format != LoginFormat.TU && !bound.contains(type)) {
                    item(text("jh_bind") + " " + format.getDisplayName(), () -> page.onBind(type));
                }
            }
            item(text("jh_switch_account"), page::onSwitchAccount);
            item(text("jh_logout"), page::onLogoutClick);
            item(text("jh_cancel_account"), page::onCancelAccountClick);
        }
    }

    private AlertDialog build() {
        fillItems();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Shared by the close buttons: open goes false before the AlertDialog closes itself, so
        // the dismiss listener then unregisters the dialog.
        DialogInterface.OnClickListener close = (d, which) -> {
            open = false;
            listener.onDisMiss();
        };
        // An unrecognised tag falls to the loading message, which back and outside touches cannot
        // cancel.
        switch (tag) {
            case "loading_main_tag":
                builder.setTitle(text("jh_login_title")).setNegativeButton(text("jh_cancel"), close);
                break;
            case "user_security_tag":
                builder.setTitle(text("jh_user_center")).setNegativeButton(text("jh_close"), close);
                break;
            case "login_out_tag":
                builder.setMessage(text("jh_logout_confirm")).setNegativeButton(text("jh_cancel"), close)
                        .setPositiveButton(text("jh_confirm"), (d, which) -> ((ConfirmListener) listener).onConfirm());
                break;
            case "Cancellation_out_tag":
                builder.setMessage(text("jh_cancellation_confirm")).setNegativeButton(text("jh_cancel"), close)
                        .setPositiveButton(text("jh_confirm"), (d, which) -> ((ConfirmListener) listener).onConfirm());
                break;
            case "login_offsite_tag":
                builder.setMessage(text("jh_relogin")).setNegativeButton(text("jh_close"), close)
                        .setPositiveButton(text("jh_relogin_button"), (d, which) -> ((ReloginListener) listener).onRelogin());
                break;
            case "cancellation_success_tag":
                builder.setMessage(text("jh_cancellation_success")).setPositiveButton(text("jh_confirm"), null);
                break;
            default:
                builder.setMessage(text("jh_loading")).setCancelable(false);
                break;
        }
        if (!labels.isEmpty()) {
            // The adapter gets a copy of labels; a tap runs the action at the same position.
            builder.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(labels)),
                    (d, which) -> actions.get(which).run());
        }
        if (listener != null) {
            // A cancel by back or outside touch is handled like the close button.
            builder.setOnCancelListener(d -> {
                open = false;
                listener.onDisMiss();
            });
        }
        AlertDialog built = builder.create();
        built.setOnDismissListener(d -> {
            // Only a final close, with open false, reaches the manager, which also checks that its
            // entry for the tag is still this dialog.
            if (!open) {
                manager.onDismissed(tag, this);
            }
        });
        return built;
    }

    @Override
    public void refresh(String reason) {
        // Reasons other than "show" only redraw an open dialog: after the user closed it,
        // refresh("accounts") returns here.
        if (!"show".equals(reason) && !open) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = build();
        // open is set before onShown and show so the new window counts as live.
        open = true;
        manager.onShown(tag, this);
        dialog.show();
    }

    @Override
    public boolean isShowing() {
        // Reflects the window, not open: false while an item's action has it hidden.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismiss() {
        // Clearing open first lets the dismiss listener unregister the dialog.
        open = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
