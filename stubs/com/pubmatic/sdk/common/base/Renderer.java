package com.pubmatic.sdk.common.base;

/**
 * Stand-in for the ad SDK's renderer type, which VideoPlayerView takes.
 */
public interface Renderer {
}
