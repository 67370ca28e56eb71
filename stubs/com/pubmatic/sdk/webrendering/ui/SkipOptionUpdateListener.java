package com.pubmatic.sdk.webrendering.ui;

/**
 * Stand-in for the ad SDK's skip-option listener type, which VideoPlayerView takes.
 */
public interface SkipOptionUpdateListener {
}
