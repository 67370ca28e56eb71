package com.pubmatic.sdk.video.player;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.video.vastmodels.POBVastCreative;

import java.util.List;
import java.util.Map;

/**
 * Receives the tracking URLs of a progress offset once playback reaches it.
 */
public interface ProgressEventListener {
    void onProgressEvents(@NonNull Map<POBVastCreative.POBEventTypes, List<String>> events);
}
