package com.pubmatic.sdk.video.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.utility.DisplayUtils;
import com.pubmatic.sdk.video.R;
import com.pubmatic.sdk.webrendering.ViewFactory;

/**
 * Static helpers that build and animate the player's overlay controls.
 */
class PlayerViews {

    @NonNull
    static TextView createLearnMoreButton(@NonNull Context context, int textColor, @Nullable String learnMoreTitle, int fillColor) {
        Resources res = context.getResources();
        int height = res.getDimensionPixelOffset(R.dimen.pob_control_height);
        // This right-margin dimension is also reused below as the button's left and right text
        // padding.
        int margin = res.getDimensionPixelOffset(R.dimen.pob_learn_more_right_margin);
        // The height is fixed to the control height. The width wraps the text but is capped at
        // pob_learn_more_width_max, with one ellipsized line.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
        layoutParams.bottomMargin = res.getDimensionPixelOffset(R.dimen.pob_learn_more_bottom_margin);
        layoutParams.rightMargin = res.getDimensionPixelOffset(R.dimen.pob_learn_more_right_margin);

        int fontSize = res.getDimensionPixelOffset(R.dimen.pob_text_size);
        TextView button = ViewFactory.createTextView(context, learnMoreTitle, fontSize, textColor);

        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(res.getDimensionPixelOffset(R.dimen.pob_learn_more_radius));
        background.setColor(fillColor);
        background.setStroke(res.getDimensionPixelOffset(R.dimen.pob_control_stroke_width),
                res.getColor(R.color.pob_controls_stroke_color));
        // Drawable alpha uses the 0-255 range. It fades only the background and stroke, not the
        // button text.
        background.setAlpha(res.getInteger(R.integer.pob_controls_alpha));
        button.setBackground(background);

        button.setPadding(margin, 0, margin, 0);
        button.setMaxWidth(res.getDimensionPixelOffset(R.dimen.pob_learn_more_width_max));
        button.setMaxLines(1);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setLayoutParams(layoutParams);
        return button;
    }

    /**
     * Hides the view with a fade-out animation.
     *
     * @param view     a view to perform the action.
     * @param duration fade duration in millisecond.
     */
    static void fadeOut(@NonNull final View view, int duration) {
        // The view keeps reporting VISIBLE until the delayed post runs after duration ms. The
        // no-argument Handler binds to the calling thread's Looper, so this must be called on a
        // Looper thread such as the main thread.
        if (view.getVisibility() == View.VISIBLE) {
            view.animate().alpha(0.0F).setDuration(duration);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.INVISIBLE);
                }
            }, duration);
        }
    }

    /**
     * Shows the view with a fade-in animation.
     *
     * @param view     a view to perform the action.
     * @param duration fade duration in millisecond.
     */
    static void fadeIn(@NonNull View view, int duration) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
            // Alpha animates from its current value. After fadeOut that value is 0, so the view
            // fades in instead of appearing at once.
            view.animate().alpha(1.0F).setDuration(duration);
        }
    }

    /**
     * Creates layout-params for mute-button
     *
     * @param context used to read the margin dimensions.
     * @param width   of the mute button.
     * @param height  of the mute button.
     * @return a layout-params for the mute button
     */
    @NonNull
    public static FrameLayout.LayoutParams createMuteButtonParams(@NonNull Context context, int width, int height) {
        Resources res = context.getResources();
        int left = res.getDimensionPixelOffset(R.dimen.pob_mute_button_left_margin);
        int bottom = res.getDimensionPixelOffset(R.dimen.pob_mute_button_bottom_margin);
        FrameLayout.LayoutParams muteIconParams = new FrameLayout.LayoutParams(
                DisplayUtils.dpToPixels(width), DisplayUtils.dpToPixels(height));
        muteIconParams.leftMargin = left;
        muteIconParams.topMargin = bottom;
        return muteIconParams;
    }
}
