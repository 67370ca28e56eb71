package com.common.common.statistic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import com.common.common.utils.SdkManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import stat.server.StatisticsServer;

/**
 * The statistics agent is a process singleton, so each test class that uploads runs one upload
 * story (surefire gives each class its own JVM).
 */
public class StatisticsTestSupport {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The SDK's start, with the statistics host set and a poll of 1 s after a success. */
    public static void start(String host) {
        SdkManager.getInstance().initSdk();
        setHost(host);
        pollEverySecond();
        SdkManager.getInstance().startSdk();
    }

    /** After a poll that succeeds, even an empty one, the next comes in 1 s instead of 60 s. */
    public static void pollEverySecond() {
        app().getSharedPreferences("online_config", 0).edit().putString("eventfreq_s", "1").commit();
    }

    public static void setHost(String host) {
        app().getSharedPreferences("online_config", 0).edit().putString("host_oldevent", host).commit();
    }

    /** Waits for the server to have taken n requests, and returns their batches. */
    public static List<JSONArray> awaitUploads(StatisticsServer server, int n) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (server.getRequests().size() < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<JSONArray> batches = new ArrayList<>();
        for (String request : server.getRequests()) {
            batches.add(new JSONObject(request).getJSONArray("data"));
        }
        assertTrue("uploads: " + batches.size(), batches.size() >= n);
        return batches;
    }

    /** Waits for the agent to have deleted every uploaded row; true when none is left. */
    public static boolean awaitNoRows() throws Exception {
        StatisticsDbHelper db = new StatisticsDbHelper(app(), null);
        long end = System.currentTimeMillis() + 10000;
        while (!db.queryByStatus(1, 100).isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return db.queryByStatus(1, 100).isEmpty();
    }

    /** event/label/times/du of each entry, sorted. */
    public static String summary(JSONArray batch) throws Exception {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < batch.length(); i++) {
            JSONObject bean = batch.getJSONObject(i);
            entries.add(bean.getString("event") + "/" + bean.optString("label") + "/" + bean.getInt("times") + "/" + bean.getLong("du"));
        }
        entries.sort(null);
        return entries.toString();
    }
}
