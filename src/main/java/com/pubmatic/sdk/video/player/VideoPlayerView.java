package com.pubmatic.sdk.video.player;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.base.Renderer;
import com.pubmatic.sdk.webrendering.ui.SkipOptionUpdateListener;

public interface VideoPlayerView {

    void setRenderer(@Nullable Renderer renderer);

    void setListener(@Nullable PlayerViewListener listener);

    void setOnSkipOptionUpdateListener(@Nullable SkipOptionUpdateListener updateOption);

    /**
     * This method sets the Learn More title for VideoAdRenderer.
     *
     * @param learnMoreTitle the title to show
     */
    void setLearnMoreTitle(@NonNull String learnMoreTitle);

    /**
     * Sets the skip after seconds
     *
     * @param skipAfter skip seconds.
     */
    void setSkipAfter(int skipAfter);

    /**
     * Returns the current view for this player view display
     *
     * @return current view for this player view display
     */
    FrameLayout getView();

}
