/*
 * Tests ProgressEventTracker, which keeps tracking URLs by playback offset in ms and event type.
 * dispatchEvents(position) passes due events to its listener as a map from type to URLs. Here the
 * listener appends each map to fired, so the list's size counts dispatches.
 */
package com.pubmatic.sdk.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pubmatic.sdk.video.vastmodels.POBVastCreative.POBEventTypes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class ProgressEventTrackerTest {
    private final List<Map<POBEventTypes, List<String>>> fired = new ArrayList<>();
    private final ProgressEventTracker tracker = new ProgressEventTracker(fired::add);

    @Test
    public void dueOffsetsFireEarliestFirstOneACallAndOnce() {
        // Offsets are added out of order, which shows that dispatch sorts them.
        tracker.addEvents(2000, POBEventTypes.MIDPOINT, new ArrayList<>(Arrays.asList("m")));
        tracker.addEvents(1000, POBEventTypes.FIRST_QUARTILE, new ArrayList<>(Arrays.asList("q")));
        // 500 ms comes before both offsets.
        tracker.dispatchEvents(500);
        assertTrue(fired.isEmpty());
        tracker.dispatchEvents(2500);
        tracker.dispatchEvents(2500);
        tracker.dispatchEvents(2500);
        // Both offsets are due at 2500, but each call fires only one, earliest first; a fired
        // offset is dropped, so the third call adds nothing.
        assertEquals(2, fired.size());
        assertEquals(Arrays.asList("q"), fired.get(0).get(POBEventTypes.FIRST_QUARTILE));
        assertEquals(Arrays.asList("m"), fired.get(1).get(POBEventTypes.MIDPOINT));
    }

    @Test
    public void eventsOfOneOffsetAreMergedByType() {
        tracker.addEvents(1000, POBEventTypes.START, new ArrayList<>(Arrays.asList("a")));
        tracker.addEvents(1000, POBEventTypes.START, Arrays.asList("b"));
        tracker.addEvents(1000, POBEventTypes.COMPLETE, Arrays.asList("c"));
        tracker.dispatchEvents(1000);
        assertEquals(1, fired.size());
        // Lists added at one offset under the same type come out as one list in add order, while a
        // different type keeps its own entry in the same map.
        assertEquals(Arrays.asList("a", "b"), fired.get(0).get(POBEventTypes.START));
        assertEquals(Arrays.asList("c"), fired.get(0).get(POBEventTypes.COMPLETE));
    }
}
