package com.pubmatic.sdk.video.vastmodels;

/**
 * Stand-in for the ad SDK's VAST creative model: its tracking event types.
 */
public class POBVastCreative {

    public enum POBEventTypes {
        START, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETE
    }
}
