package com.pubmatic.sdk.common.utility;

import android.content.res.Resources;

/**
 * Stand-in for the part of the ad SDK's display utilities that the video-player helpers call.
 */
public class DisplayUtils {

    public static int dpToPixels(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
