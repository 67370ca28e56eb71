/*
 * Exercises AdmobRewardedVideoAdapter against the RewardedAd class on the test classpath, where
 * the ad id decides the outcome: "rewarded" fills directly, "mediated" fills through mediation and
 * "nofill" fails. A dynamic-proxy Listener writes every callback into events as its name plus
 * arguments. Each test then checks the exact sequence of reports and callbacks after idling the
 * main looper, where loads and shows complete. A direct fill is also checked for expiry by setting
 * its load time through reflection.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.core.config.AdPlatConfig;
import ads.core.config.VideoAdzConfig;
import ads.core.setting.VideoSettingConfig;
import android.app.Activity;
import android.os.Looper;
import com.google.ads.ReportManager;
import com.google.android.gms.ads.rewarded.RewardedAd;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdmobRewardedVideoAdapterTest {
    private final List<String> events = new ArrayList<>();
    /**
     * One activity per test; finishing it makes the adapter refuse requests.
     */
    private final ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();

    /** Records each event as name(args). */
    static <T> T recorder(Class<T> type, List<String> events) {
        // A no-argument call has null args and is written as name(), e.g. onVideoStarted(); any
        // other call is written through Arrays.toString, e.g. onReport[show]. Every method returns
        // null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName() + (args == null ? "()" : Arrays.toString(args)));
            return null;
        }));
    }

    private AdmobRewardedVideoAdapter adapter(String adIdVals) {
        VideoAdzConfig adz = new VideoAdzConfig();
        adz.adzId = "adz-video";
        adz.adzCode = "video_1";
        AdPlatConfig plat = new AdPlatConfig();
        plat.platId = AdmobRewardedVideoAdapter.ADPLAT_ID;
        // A comma-separated list; the tests put the ad unit as its first entry.
        plat.adIdVals = adIdVals;
        return new AdmobRewardedVideoAdapter(activity.get(), adz, plat,
                new VideoSettingConfig(recorder(VideoAdapter.Listener.class, events)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDirectFillLoadsShowsAndReportsItsPriceAndOneClick() {
        AdmobRewardedVideoAdapter adapter = adapter("ca-app-pub/rewarded,other");
        // True only means a request was started; the fill is delivered on idle.
        assertTrue(adapter.startRequestAd());
        idle();
        assertEquals(Arrays.asList("onReport[requestAd]", "onReport[request]", "onRequestSuccess()"), events);
        assertTrue(adapter.isLoaded());

        events.clear();
        adapter.startShowAd();
        idle();
        RewardedAd.tapShownAd();
        RewardedAd.tapShownAd();
        // The video start brings a price report of 0.01 with type 1, and two taps on the same show
        // produce only one click report.
        assertEquals(Arrays.asList("onReport[show]", "onVideoStarted()", "onReport[advPrice 0.01 type 1]",
                "onVideoRewarded[]", "onVideoCompleted()", "onVideoClosed()", "onReport[click]", "onClick()"), events);
        // A shown ad is spent, so isLoaded turns false.
        assertFalse(adapter.isLoaded());

        // A new request may be clicked again.
        adapter.startRequestAd();
        idle();
        adapter.startShowAd();
        idle();
        RewardedAd.tapShownAd();
        // Click limiting applies per load, so the second ad's tap adds a second onClick.
        assertEquals(2, events.stream().filter("onClick()"::equals).count());
    }

    @Test
    public void aMediatedFillReportsNothingItselfAndItsPriceGoesToTheShow() {
        AdmobRewardedVideoAdapter adapter = adapter("ca-app-pub/mediated");
        adapter.startRequestAd();
        idle();
        adapter.startShowAd();
        idle();
        // A mediated fill sends no onReport calls to the listener; its price is stored in
        // ReportManager against the adz's show id instead.
        assertTrue(events.stream().noneMatch(event -> event.startsWith("onReport")));
        String showId = ReportManager.getInstance().getShowIdValue("adz-video");
        assertEquals("0.01", ReportManager.getInstance().getShowPrice(showId));
    }

    @Test
    public void noIdOrAFinishingActivityStartsNoRequest() {
        assertFalse(adapter("").startRequestAd());
        // A list whose entries are all empty counts as having no id.
        assertFalse(adapter(",,").startRequestAd());
        activity.get().finish();
        // A finishing activity blocks the request even with a valid id, and none of these refusals
        // sends a callback.
        assertFalse(adapter("ca-app-pub/rewarded").startRequestAd());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aFailedLoadAndAFailedShowAreReported() {
        AdmobRewardedVideoAdapter failing = adapter("ca-app-pub/nofill");
        failing.startRequestAd();
        idle();
        // A failed load carries error code 3 in its message and has no "request" report before it.
        assertEquals(Arrays.asList("onReport[requestAd]", "onRequestFail[RewardedVideoAdFailedToLoad = 3]"), events);
        assertFalse(failing.isLoaded());

        AdmobRewardedVideoAdapter adapter = adapter("ca-app-pub/rewarded");
        adapter.startRequestAd();
        idle();
        adapter.startShowAd();
        idle();
        events.clear();
        // Showing an ad that was already shown closes it and reports show error 1 with the SDK's
        // message.
        adapter.startShowAd();
        idle();
        assertEquals(Arrays.asList("onVideoClosed()", "onShowError[1, The ad has already been shown.]"), events);
    }

    @Test
    public void aDirectFillExpiresAnHourAfterItsLoad() throws Exception {
        AdmobRewardedVideoAdapter adapter = adapter("ca-app-pub/rewarded");
        adapter.startRequestAd();
        idle();
        Field loadedTime = AdmobRewardedVideoAdapter.class.getDeclaredField("mVideoLoadedTime");
        loadedTime.setAccessible(true);
        // The load time is kept in seconds: 3500 s ago is still loaded, while 3601 s ago is past
        // the hour and is not.
        loadedTime.setLong(adapter, System.currentTimeMillis() / 1000 - 3500);
        assertTrue(adapter.isLoaded());
        loadedTime.setLong(adapter, System.currentTimeMillis() / 1000 - 3601);
        assertFalse(adapter.isLoaded());
    }
}
