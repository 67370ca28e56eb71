package com.pubmatic.sdk.video.player;

import androidx.annotation.NonNull;

import com.pubmatic.sdk.video.vastmodels.POBVastCreative;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Holds VAST tracking URLs keyed by playback offset in milliseconds. Each offset is handed to the
 * listener at most once.
 */
public class ProgressEventTracker {

    /**
     * A sorted map containing the progress events on their corresponding offsets in milliseconds as keys.
     */
    @NonNull
    private SortedMap<Integer, Map<POBVastCreative.POBEventTypes, List<String>>> eventsByOffset = new TreeMap<>();

    /**
     * A listener to alert when a progress offset comes.
     */
    @NonNull
    private ProgressEventListener listener;

    public ProgressEventTracker(@NonNull ProgressEventListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the progress event that needs to be fired on the reaching a certain progress.
     * If events exist adds to the list else creates a new one.
     *
     * @param offset           The offset in milliseconds at which the event is to be fired.
     * @param pobEventTypes    The event type to be fired.
     * @param pobTrackingEvent The tracking URLs for the event.
     */
    public void addEvents(@NonNull Integer offset, POBVastCreative.POBEventTypes pobEventTypes, @NonNull List<String> pobTrackingEvent) {
        Map<POBVastCreative.POBEventTypes, List<String>> pobEventsMap = eventsByOffset.get(offset);
        if (pobEventsMap == null) {
            // no event-map available for this offset.
            pobEventsMap = new HashMap<>();
            pobEventsMap.put(pobEventTypes, pobTrackingEvent);
            eventsByOffset.put(offset, pobEventsMap);
        } else {
            // an event-map already exist for this offset.
            List<String> pobEventTrackers = pobEventsMap.get(pobEventTypes);
            if (pobEventTrackers == null) {
                pobEventsMap.put(pobEventTypes, pobTrackingEvent);
            } else {
                // This appends in place to the list stored by an earlier call. That caller's list
                // therefore grows, and it must be mutable, or addAll throws
                // UnsupportedOperationException.
                pobEventTrackers.addAll(pobTrackingEvent);
            }
        }
    }

    /**
     * Dispatches the events of the earliest pending offset if the current video progress has reached it.
     *
     * @param offset The current progress of the video in milliseconds.
     */
    public void dispatchEvents(int offset) {
        if (!eventsByOffset.isEmpty()) {
            // Only the earliest pending offset is handled per call. With 1000 and 2000 pending,
            // dispatchEvents(2500) fires only 1000, and the next call fires 2000.
            int firstKey = eventsByOffset.firstKey();
            if (offset >= firstKey) {
                Map<POBVastCreative.POBEventTypes, List<String>> encodedUrls = eventsByOffset.get(firstKey);
                if (encodedUrls != null) {
                    listener.onProgressEvents(encodedUrls);
                    // Removing the offset stops it from firing again, even if playback later seeks
                    // back before it.
                    eventsByOffset.remove(firstKey);
                }
            }
        }
    }
}
