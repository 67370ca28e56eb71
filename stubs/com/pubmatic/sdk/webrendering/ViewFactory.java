package com.pubmatic.sdk.webrendering;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's view factory: the one call that the video-player helpers make.
 */
public class ViewFactory {

    public static TextView createTextView(Context context, String text, int textSize, int textColor) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
