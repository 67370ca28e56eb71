/*
 * Drives one full upload through the statistics agent. Events go in through each StatisticsAgent
 * entry, one poll sends them as a single batch to a local StatisticsServer, and the stored rows
 * are then deleted. The summary shows that entries with the same event and label are merged, with
 * their times and du added. A second start must leave the number of upload threads unchanged.
 */
package com.common.common.statistic;

import static com.common.common.statistic.StatisticsTestSupport.awaitUploads;
import static com.common.common.statistic.StatisticsTestSupport.start;
import static com.common.common.statistic.StatisticsTestSupport.summary;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkDispatcher;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stat.server.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsAgentTest {

    /**
     * Counts live Volley NetworkDispatcher threads and threads named with a "Statistics" prefix,
     * so that a second start which spawned another uploader would raise the count.
     */
    private static long uploadThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t.getName().startsWith("Statistics")).count();
    }

    @Test
    public void eventsOfOneDayAddUpAndAreUploadedThenDeletedAndASecondStartAddsNoUploader() throws Exception {
        StatisticsServer server = new StatisticsServer(0);
        start(server.getUrl());
        StatisticsAgent.onEventById("open");
        StatisticsAgent.onEventById("open");
        StatisticsAgent.onEventWithLabel("level", "3");
        StatisticsAgent.onEventWithCount("coin", 5);
        StatisticsAgent.recordEvent("coin", null, 2);
        StatisticsAgent.onDuration("play", 100);
        StatisticsAgent.onDurationWithLabel("play", "boss", 50);
        StatisticsAgent.onDurationWithCount("play", "boss", 2, 30);
        List<JSONArray> batches = awaitUploads(server, 1);
        // Worked sums: open twice gives times 2; coin 5 plus 2 gives 7; play/boss gets 1 from the
        // labelled duration and 2 from the counted one, so 3, with du 50 + 30 = 80.
        assertEquals("[coin//7/0, level/3/1/0, open//2/0, play//1/100, play/boss/3/80]", summary(batches.get(0)));
        JSONObject request = new JSONObject(server.getRequests().get(0));
        assertEquals("game_app_key", request.getString("appId"));
        // The request's uuid is the upid stamped on the batch's rows.
        assertEquals(batches.get(0).getJSONObject(0).getString("upid"), request.getString("uuid"));
        assertTrue(batches.get(0).getJSONObject(0).getString("date").matches("[0-9]{8}"));
        assertTrue(StatisticsTestSupport.awaitNoRows());
        long threads = uploadThreads();
        start(server.getUrl());
        // Starting again must not add a dispatcher or a Statistics thread.
        assertEquals(threads, uploadThreads());
        server.stop();
    }
}
