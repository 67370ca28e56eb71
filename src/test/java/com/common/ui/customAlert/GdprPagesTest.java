/*
 * Drives GDPR consent pages one to four in Robolectric activities with native graphics, checking
 * their texts, how the check boxes enable confirm, the callbacks each button or link sends, and
 * the landscape layout. One PageCallback records each itemClick as "position/type" and each
 * dismissal as "dismissed", so results keeps every callback in order. The main looper is idled
 * after actions whose effects are posted. The static BasePageView.isAppVersion and themeColor
 * change texts and tint on every page, so @After restores them.
 */
package com.common.ui.customAlert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.common.gdpr.R;
import com.common.ui.customAlert.SdkGridHelper.AdapterHolder.SdkAdapter.SdkItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GdprPagesTest {
    private final List<String> results = new ArrayList<>();
    /**
     * itemClick always answers true; recorded entries look like "0/" plus TYPE_CANCEL for the
     * cancel text.
     */
    private final BasePageDialog.PageCallback callback = new BasePageDialog.PageCallback() {
        @Override
        public boolean itemClick(int position, int type) {
            results.add(position + "/" + type);
            return true;
        }

        @Override
        public void viewDismiss() {
            results.add("dismissed");
        }
    };

    private static Activity activity() {
        // A fresh, fully set-up Activity for each page, so no window carries over from another
        // page.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private void idle() {
        // Runs everything posted to the main looper, such as a dismissal queued by a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void resetLook() {
        // Both are static and read by every page, so the defaults the other tests rely on are put
        // back.
        BasePageView.isAppVersion = false;
        BasePageView.themeColor = null;
    }

    @Test
    public void pageOneEnablesAgreeOnlyWithBothBoxesAndReportsEachToggle() {
        Activity act = activity();
        List<String> toggles = new ArrayList<>();
        // Built with box 1 checked and box 2 unchecked; the toggle listener records
        // "type=checked".
        GdprPageOne page = new GdprPageOne(act, true, false, callback, (type, checked) -> toggles.add(type + "=" + checked));
        page.show();
        assertEquals(act.getString(R.string.COM_GDPR_PAGE1_1), text(page.titleView));
        assertEquals(act.getString(R.string.COM_GDPR_PAGE1_4), text(page.contentContainer.findViewById(R.id.check2Msg)));
        // Confirm starts disabled because only box 1 is checked and it needs both.
        assertFalse(page.confirmButton.isEnabled());
        page.contentContainer.findViewById(R.id.check2).performClick();
        assertTrue(page.confirmButton.isEnabled());
        page.contentContainer.findViewById(R.id.check1).performClick();
        assertFalse(page.confirmButton.isEnabled());
        // Each click reports the box number and its new state: box 2 became true, then box 1
        // became false.
        assertEquals(Arrays.asList("2=true", "1=false"), toggles);

        page.cancelText.performClick();
        idle();
        // Cancel reports position 0 with TYPE_CANCEL, and the dismissal only arrives once the
        // looper has run.
        assertEquals(Arrays.asList("0/" + BasePageView.TYPE_CANCEL, "dismissed"), results);
    }

    @Test
    public void appVersionTextsAndThemeTintOfACheckedBox() {
        // App-version mode switches the title to the _app string, and the theme color tints
        // checked boxes.
        BasePageView.isAppVersion = true;
        BasePageView.themeColor = "#FF0000";
        GdprPageOne page = new GdprPageOne(activity(), true, true, callback, null);
        assertEquals(page.getActivity().getString(R.string.COM_GDPR_PAGE1_1_app), text(page.titleView));
        assertTrue(page.confirmButton.isEnabled());
        CustomImageView box = page.contentContainer.findViewById(R.id.check1);
        // Both boxes start checked here, so confirm is enabled and box 1 carries the theme filter;
        // unchecking it removes the filter.
        assertNotNull(box.getColorFilter());
        box.performClick();
        assertNull(box.getColorFilter());
    }

    @Test
    public void pageTwoShowsTheDataUseTextsAndConfirms() {
        GdprPageTwo page = new GdprPageTwo(activity(), callback);
        page.show();
        assertEquals(page.getActivity().getString(R.string.COM_GDPR_PAGE2_3), text(page.contentContainer.findViewById(R.id.dataDesc)));
        assertEquals(page.getActivity().getString(R.string.COM_GDPR_PAGE2_6), text(page.contentContainer.findViewById(R.id.desc3Msg)));
        page.confirmButton.performClick();
        // Confirm on page two reports position 1 with TYPE_CONFIRM.
        assertEquals("1/" + BasePageView.TYPE_CONFIRM, results.get(0));
    }

    @Test
    public void pageThreeReportsBoxSumsGridItemsAndItsLink() {
        // Two SDK items feed the grid; the item listener records "name@position".
        List<SdkItem> items = Arrays.asList(new SdkItem("AdMob"), new SdkItem("IronSource"));
        List<String> clicked = new ArrayList<>();
        GdprPageThree page = new GdprPageThree(activity(), true, false, "+100 coins", items, callback, (type, checked) -> { },
                (item, position) -> clicked.add(item.name + "@" + position));
        page.show();
        idle();
        TextView bottom = page.contentContainer.findViewById(R.id.checkBottomMsg);
        // Offset of the first ClickableSpan in the bottom text, used to aim the tap at the link.
        int offset = ((Spanned) bottom.getText()).getSpanStart(((Spanned) bottom.getText()).getSpans(0, bottom.length(), ClickableSpan.class)[0]);
        Layout layout = bottom.getLayout();
        // Aims 2 px right of the span's first character and 2 px above its line's baseline,
        // shifted by the view's padding, so the point falls on the link's glyphs.
        tap(bottom, bottom.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 2,
                bottom.getTotalPaddingTop() + layout.getLineBaseline(layout.getLineForOffset(offset)) - 2);
        View coinTips = page.contentContainer.findViewById(R.id.coinTips);
        assertEquals(View.VISIBLE, coinTips.getVisibility());
        // The coin tip string given to the constructor is shown unchanged.
        assertEquals("+100 coins", text(coinTips));

        GridView grid = page.contentContainer.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 reaches the item listener with the second item.
        grid.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("IronSource@1"), clicked);

        page.confirmButton.performClick();
        page.contentContainer.findViewById(R.id.check1).performClick();
        page.confirmButton.performClick();
        page.contentContainer.findViewById(R.id.check2).performClick();
        page.confirmButton.performClick();
        // The link tap gives "1000/" plus TYPE_LINK and then a dismissal. Each confirm then
        // reports type 1 with a value that follows the boxes: 100 as built, 110 after box 1 is
        // clicked, and 10 after box 2 is clicked as well.
        assertEquals(Arrays.asList("1000/" + BasePageView.TYPE_LINK, "dismissed", "100/1", "110/1", "10/1"), results.subList(0, 5));
    }

    /** A finger down and up at (x, y) of the view, through its window. */
    private void tap(View view, float x, float y) {
        // Converts view-local coordinates to window coordinates, since the events are sent to the
        // root view.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one time and point, so the view under the point sees a complete
            // press.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + x, at[1] + y, 0));
        }
        // Lets any click the view posts run before the caller asserts.
        idle();
    }

    @Test
    public void pageFourJoinsItsBodyTextAndHasNoCancel() {
        GdprPageFour page = new GdprPageFour(activity(), callback);
        page.show();
        Activity act = page.getActivity();
        // Page four's body is PAGE1_3 followed directly by PAGE1_4, with nothing between them.
        assertEquals(act.getString(R.string.COM_GDPR_PAGE1_3) + act.getString(R.string.COM_GDPR_PAGE1_4), text(page.bodyText));
        assertEquals(View.VISIBLE, page.bodyText.getVisibility());
        // Page four hides its cancel text.
        assertEquals(View.GONE, page.cancelText.getVisibility());
    }

    @Test
    public void landscapeLayoutsGiveEachBoxAndTheTipTheirRoom() {
        // Qualifiers apply to activities built after this line, so both pages below use landscape
        // resources.
        RuntimeEnvironment.setQualifiers("+land");
        GdprPageOne one = new GdprPageOne(activity(), true, false, callback, (type, checked) -> { });
        one.show();
        idle();
        View box = one.contentContainer.findViewById(R.id.check2);
        // A real touch at the box's center must reach it in the landscape layout and enable
        // confirm.
        tap(box, box.getWidth() / 2f, box.getHeight() / 2f);
        assertTrue(one.confirmButton.isEnabled());

        // An empty item list and null listeners are enough to build page three.
        GdprPageThree page = new GdprPageThree(activity(), false, false, "+100 coins", new ArrayList<>(), callback, null, null);
        page.show();
        idle();
        LinearLayout boxes = (LinearLayout) page.contentContainer.findViewById(R.id.rl1).getParent();
        // In landscape the boxes sit side by side, the tip fits on one line, the subtitle is
        // hidden and the title's bottom margin is 5 dp.
        assertEquals(LinearLayout.HORIZONTAL, boxes.getOrientation());
        assertEquals(1, ((TextView) page.contentContainer.findViewById(R.id.coinTips)).getLineCount());
        assertEquals(View.GONE, page.subtitleView.getVisibility());
        assertEquals(BasePageView.dpToPx(page.getActivity(), 5F),
                ((LinearLayout.LayoutParams) page.titleView.getLayoutParams()).bottomMargin);
    }
}
