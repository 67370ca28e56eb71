/*
 * Tests the bidding flow of IronSourceC2SInterstitialAdapter. Every child in admobPlatVirIds gets
 * a bid price request report. The bid preset on the IronSource class picks the winning instance
 * id, and that child's plat id, adz plat and virtual id are written back into the shared
 * AdPlatConfig. Callbacks go through the recorder from AdmobRewardedVideoAdapterTest, and the
 * show, the click and the failures are checked in order after idling the main looper.
 */
package com.jh.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.core.config.AdPlatConfig;
import ads.core.config.InterstitialAdzConfig;
import ads.core.setting.InterstitialSettingConfig;
import android.app.Activity;
import android.os.Looper;
import com.ironsource.mediationsdk.IronSource;
import gson.config.bean.local.VirIds;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IronSourceC2SInterstitialAdapterTest {
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The adapter gets this same config and rewrites platId, adzPlat and adIdVals on a matched
     * fill, so tests read it afterwards.
     */
    private final AdPlatConfig plat = new AdPlatConfig();

    private IronSourceC2SInterstitialAdapter adapter(String adIdVals) {
        InterstitialAdzConfig adz = new InterstitialAdzConfig();
        adz.adzId = "adz-inter";
        plat.platId = IronSourceC2SInterstitialAdapter.ADPLAT_C2S_ID;
        plat.bidding = true;
        // Written as app key and instance id; the tests fail the request when either part is
        // missing.
        plat.adIdVals = adIdVals;
        // Each VirIds holds plat id, adz plat, virtual id and IronSource instance id, matching the
        // fields the reports show.
        plat.admobPlatVirIds = Arrays.asList(new VirIds(108, 2, "vir-a", "ins-a"), new VirIds(109, 3, "vir-b", "ins-b"));
        return new IronSourceC2SInterstitialAdapter(activity, adz, plat,
                new InterstitialSettingConfig(AdmobRewardedVideoAdapterTest.recorder(InterstitialAdapter.Listener.class, events)));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPricedFillOfAChildIsMappedToItAndShown() {
        // A bid of 0.5 is returned for instance ins-b, which belongs to the second child, 109.
        IronSource.setStandInBid("ins-b", 0.5);
        IronSourceC2SInterstitialAdapter adapter = adapter("key,instance");
        assertTrue(adapter.startRequestAd());
        idle();
        // Both children get a request report before the price, each with sub plat 5 and parent
        // 235.
        assertEquals(Arrays.asList("onReport[bidPriceRequest plat 108 adzPlat 2 virId vir-a subPlat 5 parent 235]",
                "onReport[bidPriceRequest plat 109 adzPlat 3 virId vir-b subPlat 5 parent 235]",
                "onReport[bidPrice 0.5 plat 109 subPlat 5 parent 235]", "onRequestSuccess[0.5]"), events);
        // The config now points at the winning child, while getAdPlatId still returns the C2S id.
        assertEquals(Arrays.asList(109, 3, "vir-b"), Arrays.asList(plat.platId, plat.adzPlat, plat.adIdVals));
        assertEquals(IronSourceC2SInterstitialAdapter.ADPLAT_C2S_ID, adapter.getAdPlatId());
        assertTrue(adapter.isLoaded());

        events.clear();
        adapter.startShowAd();
        idle();
        IronSource.tapShownAd();
        // One tap gives one click after the show and close, and the spent ad is no longer loaded.
        assertEquals(Arrays.asList("onReport[show]", "onShow()", "onClose()", "onReport[click]", "onClick()"), events);
        assertFalse(adapter.isLoaded());
        // The next request still has the app key and instance id.
        assertTrue(adapter.startRequestAd());
    }

    @Test
    public void aFillWithoutPriceFailsAndAnUnknownInstanceKeepsTheConfig() {
        // A zero bid for an instance that no child owns makes the request fail with no arguments.
        IronSource.setStandInBid("ins-x", 0);
        IronSourceC2SInterstitialAdapter adapter = adapter("key,instance");
        adapter.startRequestAd();
        idle();
        assertEquals("onRequestFail[]", events.get(events.size() - 1));
        // With no child matched, parent and sub plat stay 0 and the config keeps 235 and the
        // original key list.
        assertEquals(Arrays.asList(0, 0, 235, "key,instance"),
                Arrays.asList(adapter.getParentId(), adapter.getSubPlat(), plat.platId, plat.adIdVals));
    }

    @Test
    public void missingKeysAndDemandModeStartNoRequest() {
        assertFalse(adapter("key").startRequestAd());
        assertFalse(adapter("key,").startRequestAd());
        assertFalse(adapter(",instance").startRequestAd());
        // An ironsourceDemandMode of "1" in online_config stops the request even when both keys
        // are present.
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", 0).edit()
                .putString("ironsourceDemandMode", "1").commit();
        assertFalse(adapter("key,instance").startRequestAd());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aFailedShowIsReported() {
        IronSource.setStandInBid("ins-a", 0.2);
        IronSourceC2SInterstitialAdapter adapter = adapter("key,instance");
        adapter.startRequestAd();
        idle();
        events.clear();
        // The next show fails with code 520 and this message, and nothing else is reported.
        IronSource.failNextShow("Show fail");
        adapter.startShowAd();
        idle();
        assertEquals(Arrays.asList("onShowError[520, Show fail]"), events);
    }
}
