package com.common.common;

/**
 * GAME: the SDK inside a game of its own maker; SDK: the SDK inside another maker's app.
 */
public enum AppType {
    GAME, SDK
}
