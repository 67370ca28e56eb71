/*
 * Seeds three rows with status 1 and checks that rows stay stored until a server accepts them, and
 * the order in which they go out. With an unreachable host, and then a server answering code -1,
 * all three rows remain. With an accepting server there are three requests. The row that already
 * has upid batch-1 goes first, reusing that upid as the request uuid. The row of version 0.9 goes
 * next, and the unsent row goes last. Afterwards every row is deleted.
 */
package com.common.common.statistic;

import static com.common.common.statistic.StatisticsTestSupport.awaitUploads;
import static com.common.common.statistic.StatisticsTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stat.server.StatisticsServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsBatchTest {

    /**
     * Builds a stored row whose event repeats its uuid, so that each uploaded batch shows which
     * row it came from; it has times 1, du 0 and a fixed tstamp.
     */
    private static StatisticsBean row(String uuid, String upid, String ver, String date) {
        StatisticsBean bean = new StatisticsBean();
        bean.setUuid(uuid);
        bean.setUpid(upid);
        bean.setEvent(uuid);
        bean.setVer(ver);
        bean.setDate(date);
        bean.setStatus(1);
        bean.setTimes(1);
        bean.setDu(0L);
        bean.setTstamp(1700000000L);
        return bean;
    }

    @Test
    public void rowsStayUntilAcceptedAndGoFailedBatchFirstThenAnotherVersionThenTheRest() throws Exception {
        StatisticsDbHelper db = new StatisticsDbHelper(StatisticsTestSupport.app(), null);
        // "2024-1-5" is not eight digits, so the upload must derive the date another way.
        db.saveAll(Arrays.asList(row("unsent", null, "1.0", "2024-1-5"), row("older", null, "0.9", "20231114"),
                row("failed", "batch-1", "1.0", "20231114")));
        // Unreachable: the batch is tried and kept.
        start("http://127.0.0.1:1");
        // Gives the failing attempt time to run before the rows are counted.
        Thread.sleep(3000);
        assertEquals(3, db.queryByStatus(1, 100).size());
        // Refused with an answer that holds zeros: the batch is kept too.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicInteger refused = new AtomicInteger();
        refusing.createContext("/", exchange -> {
            refused.incrementAndGet();
            byte[] body = "{\"code\":-1,\"time\":1700000000}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        StatisticsTestSupport.setHost("http://127.0.0.1:" + refusing.getAddress().getPort());
        long end = System.currentTimeMillis() + 10000;
        // Waits for a second refusal, which shows another try after a refused one, giving up after
        // 10 s.
        while (refused.get() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        refusing.stop(0);
        assertEquals(3, db.queryByStatus(1, 100).size());

        StatisticsServer server = new StatisticsServer(0);
        StatisticsTestSupport.setHost(server.getUrl());
        // One request per group, in the order checked below.
        List<JSONArray> batches = awaitUploads(server, 3);
        assertEquals("failed", batches.get(0).getJSONObject(0).getString("event"));
        assertEquals("batch-1", new JSONObject(server.getRequests().get(0)).getString("uuid"));
        // The row of another app version is sent in its own request, carrying that version as
        // appVer.
        assertEquals("0.9", new JSONObject(server.getRequests().get(1)).getString("appVer"));
        JSONObject unsent = batches.get(2).getJSONObject(0);
        assertEquals("unsent", unsent.getString("event"));
        // A stored date of another form is rebuilt from tstamp: 1700000000 s is 2023-11-15 in GMT+8.
        assertEquals("20231115", unsent.getString("date"));
        // Deletion happens only after acceptance, which is why the two earlier counts stayed at 3.
        assertTrue(StatisticsTestSupport.awaitNoRows());
        server.stop();
    }
}
