/*
 * Checks that LocalNotificationReporter and BaseActivityHelper.onNewEvent record statistics with
 * only the host and a 1 s poll set, and the SDK never started. Each report becomes an lm_message
 * event whose label is JSON of msg_id and type. Two shows of m1 merge into times 2, and a null id
 * is written as msg_id null. Events whose int array includes 1 are uploaded, while the one whose
 * array holds only 4 is absent from the batch.
 */
package com.common.localnotify;

import static com.common.common.statistic.StatisticsTestSupport.awaitUploads;
import static com.common.common.statistic.StatisticsTestSupport.pollEverySecond;
import static com.common.common.statistic.StatisticsTestSupport.setHost;
import static com.common.common.statistic.StatisticsTestSupport.summary;
import static org.junit.Assert.assertEquals;

import com.common.common.BaseActivityHelper;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stat.server.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReporterTest {

    @Test
    public void notificationReportsWithoutTheStartAndNewEventsAreUploaded() throws Exception {
        StatisticsServer server = new StatisticsServer(0);
        setHost(server.getUrl());
        // Events that miss an empty first poll go out with the next one.
        pollEverySecond();
        LocalNotificationReporter.reportMessageShow("m1");
        LocalNotificationReporter.reportMessageShow("m1");
        LocalNotificationReporter.reportMessageClick("m1");
        LocalNotificationReporter.reportMessageIsOff("m2");
        LocalNotificationReporter.reportNotifySet(null);
        // The map becomes the JSON label {"type":"2"}.
        BaseActivityHelper.onNewEvent("login_show", Collections.singletonMap("type", (Object) "2"), new int[]{1, 4});
        BaseActivityHelper.onNewEvent("login_click", new int[]{1, 4});
        BaseActivityHelper.onNewEvent("other_channel_only", new int[]{4});
        // Sorted summary of the first batch: show and click stay separate entries because their
        // labels differ.
        assertEquals("[lm_message/{\"msg_id\":\"m1\",\"type\":\"local_msg_click\"}/1/0, "
                        + "lm_message/{\"msg_id\":\"m1\",\"type\":\"local_msg_show\"}/2/0, "
                        + "lm_message/{\"msg_id\":\"m2\",\"type\":\"local_msg_is_off\"}/1/0, "
                        + "lm_message/{\"msg_id\":null,\"type\":\"local_msg_set\"}/1/0, login_click//1/0, login_show/{\"type\":\"2\"}/1/0]",
                summary(awaitUploads(server, 1).get(0)));
        server.stop();
    }
}
