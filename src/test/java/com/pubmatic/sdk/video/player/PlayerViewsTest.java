/*
 * Checks the views PlayerViews builds for the video player. The learn-more button takes its
 * height, gravity, margins, width cap, padding and text size from pob_ dimension resources and
 * gets a GradientDrawable background with alpha 180. The mute button params convert their dp sizes
 * to pixels. fadeOut and fadeIn animate alpha on the main looper and set visibility around the
 * animation.
 */
package com.pubmatic.sdk.video.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.pubmatic.sdk.video.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void learnMoreButtonIsSizedAndStyledFromTheVideoResources() {
        TextView button = PlayerViews.createLearnMoreButton(context, Color.WHITE, "Learn more", Color.BLACK);
        // The label is shown exactly as passed.
        assertEquals("Learn more", button.getText().toString());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        assertEquals(res.getDimensionPixelOffset(R.dimen.pob_control_height), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.END, params.gravity);
        assertEquals(res.getDimensionPixelOffset(R.dimen.pob_learn_more_bottom_margin), params.bottomMargin);
        assertEquals(res.getDimensionPixelOffset(R.dimen.pob_learn_more_right_margin), params.rightMargin);
        assertEquals(res.getDimensionPixelOffset(R.dimen.pob_learn_more_width_max), button.getMaxWidth());
        // The left padding reuses the right-margin dimension.
        assertEquals(res.getDimensionPixelOffset(R.dimen.pob_learn_more_right_margin), button.getPaddingLeft());
        // The text size equals the dimension in pixels, cast to int for the comparison.
        assertEquals(res.getDimensionPixelOffset(R.dimen.pob_text_size), (int) button.getTextSize());
        // An alpha of 180 out of 255 leaves the background partly transparent.
        assertEquals(180, ((GradientDrawable) button.getBackground()).getAlpha());
    }

    @Test
    public void muteButtonParamsTakeDpSizeAndResourceMargins() {
        // Sizes scale by system density with rounding; at density 2.0, 30 dp would be 60 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = PlayerViews.createMuteButtonParams(context, 30, 20);
        assertEquals(Math.round(30 * density), params.width);
        assertEquals(Math.round(20 * density), params.height);
        assertEquals(res.getDimensionPixelOffset(R.dimen.pob_mute_button_left_margin), params.leftMargin);
        // The bottom-margin dimension ends up in topMargin.
        assertEquals(res.getDimensionPixelOffset(R.dimen.pob_mute_button_bottom_margin), params.topMargin);
    }

    @Test
    public void fadeOutHidesTheViewAfterItsDurationAndFadeInShowsIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View view = new View(activity);
        // Attaches the view to a window so the animation runs on the main looper.
        activity.setContentView(view);
        PlayerViews.fadeOut(view, 300);
        // The view stays visible until the 300 ms fade has run.
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(0f, view.getAlpha(), 0f);
        PlayerViews.fadeIn(view, 300);
        // fadeIn makes the view visible at once and raises alpha to 1 over its duration.
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
