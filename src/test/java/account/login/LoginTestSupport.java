package account.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListAdapter;
import com.common.game.MainGameAct;
import java.util.List;
import java.util.stream.Collectors;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import signin.service.SignInService;

/**
 * The login's singletons live as long as the process, so each test class tells one story (surefire
 * gives each class its own JVM).
 */
class LoginTestSupport {

    /** The app's start: the game's main activity with its first-scene chain done. */
    static MainGameAct launch() {
        return Robolectric.buildActivity(MainGameAct.class).setup().get();
    }

    /** The account server's answers waiting on the main looper come in. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What reached the game, one "callback[args]" each, once the answers waiting are in. */
    static List<String> game() {
        idle();
        return ShadowLog.getLogsForTag("COM-UserGameHelper").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static String lastGame() {
        List<String> game = game();
        return game.isEmpty() ? "" : game.get(game.size() - 1);
    }

    /** The user finishes the third-party sign-in that the SDK started. */
    static void answerSignIn(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, SignInService.resultFor(started.intent));
    }

    static AlertDialog dialog() {
        idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The labels of the dialog's items. */
    static List<String> items(AlertDialog dialog) {
        ListAdapter adapter = dialog.getListView().getAdapter();
        return java.util.stream.IntStream.range(0, adapter.getCount()).mapToObj(i -> String.valueOf(adapter.getItem(i)))
                .collect(Collectors.toList());
    }

    /** The user taps the item that starts with the label. */
    static void pick(AlertDialog dialog, String label) {
        List<String> items = items(dialog);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).startsWith(label)) {
                shadowOf(dialog).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(label + " not in " + items);
    }

    static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
