/*
 * With isAccumulatedDuration stored as 0 in config_store, two identical open events upload as two
 * entries of times 1 instead of one entry of times 2.
 */
package com.common.common.statistic;

import static com.common.common.statistic.StatisticsTestSupport.awaitUploads;
import static com.common.common.statistic.StatisticsTestSupport.start;
import static com.common.common.statistic.StatisticsTestSupport.summary;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stat.server.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsModeTest {

    @Test
    public void withoutAccumulationEachEventIsKept() throws Exception {
        // Committed synchronously before start, so the setting is already stored when the agent
        // begins.
        StatisticsTestSupport.app().getSharedPreferences("config_store", 0).edit().putInt("isAccumulatedDuration", 0).commit();
        StatisticsServer server = new StatisticsServer(0);
        start(server.getUrl());
        StatisticsAgent.onEventById("open");
        StatisticsAgent.onEventById("open");
        assertEquals("[open//1/0, open//1/0]", summary(awaitUploads(server, 1).get(0)));
        server.stop();
    }
}
