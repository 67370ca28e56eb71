package com.pubmatic.sdk.video.player;

/**
 * The listener type of a VideoPlayerView.
 */
public interface PlayerViewListener {
}
