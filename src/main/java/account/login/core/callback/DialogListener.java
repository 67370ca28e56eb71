package account.login.core.callback;

/**
 * What every dialog listener hears: the dialog closed, or a show() in no-UI mode, where the game
 * draws its own pages.
 */
public interface DialogListener {
    void onDisMiss();

    void onNoUiMiss();
}
