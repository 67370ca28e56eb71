/*
 * Checks that pausing and stopping MainGameAct sends pending statistics at once, without waiting
 * for the next poll. The host is pointed at a local server after setup. The requests already taken
 * are counted, one event is recorded, and exactly one more upload must then arrive, ending with
 * that event.
 */
package com.common.common.statistic;

import static com.common.common.statistic.StatisticsTestSupport.awaitUploads;
import static org.junit.Assert.assertEquals;

import com.common.game.MainGameAct;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stat.server.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsBackgroundTest {

    @Test
    public void goingToTheBackgroundUploadsAtOnce() throws Exception {
        StatisticsServer server = new StatisticsServer(0);
        ActivityController<MainGameAct> game = Robolectric.buildActivity(MainGameAct.class).setup();
        StatisticsTestSupport.setHost(server.getUrl());
        // After the first run succeeds, the next poll waits the default 60 s.
        awaitUploads(server, 0);
        // Lets the first poll finish, so that any later request comes from going to the
        // background.
        Thread.sleep(500);
        int before = server.getRequests().size();
        StatisticsAgent.onEventById("quit");
        game.pause().stop();
        // Waits for one request more than before the pause, and the newest batch must hold the
        // quit event.
        List<JSONArray> batches = awaitUploads(server, before + 1);
        assertEquals("quit", batches.get(batches.size() - 1).getJSONObject(0).getString("event"));
        server.stop();
    }
}
