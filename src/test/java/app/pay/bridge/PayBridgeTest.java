/*
 * Checks that PayBridge.openPay returns null before the SDK is initialised, and that once
 * initialised it reaches the PayService held by ServiceRegistry. openPayFromBackground calls
 * openPay from a pool thread, which blocks until the main thread runs the call. It then drives
 * Robolectric's paused main looper until the future completes. Setting paid on the registered
 * BillingPayService changes the result, so the answer comes from that service.
 */
package app.pay.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.core.bridge.api.PayResult;
import app.core.bridge.api.PayService;
import app.service.ServiceRegistry;
import billing.service.BillingPayService;
import com.common.common.utils.SdkManager;
import java.util.concurrent.CompletableFuture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {

    private static PayResult openPayFromBackground(String payData) throws Exception {
        CompletableFuture<PayResult> result = CompletableFuture.supplyAsync(
                () -> PayBridge.openPay(RuntimeEnvironment.getApplication(), payData));
        // Gives the pool thread time to post its work to the main looper and start waiting, so
        // that the next assertion sees it blocked.
        Thread.sleep(100);
        // The call waits for the main thread, which runs it once its looper turns.
        assertFalse(result.isDone());
        // Robolectric's main looper runs queued work only when idled, so the helper keeps idling
        // until the blocked call can return.
        while (!result.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void openPayReachesTheRegisteredServiceOnTheMainThread() throws Exception {
        // Before initSdk, init() reports false and openPay answers null at once.
        assertFalse(PayBridge.init());
        assertNull(PayBridge.openPay(RuntimeEnvironment.getApplication(), "order-0"));

        // After initSdk the registry holds a BillingPayService, which the cast below relies on.
        SdkManager.getInstance().initSdk();
        PayResult unpaid = openPayFromBackground("order-1");
        assertFalse(unpaid.paid);
        assertEquals("order-1", unpaid.payData);

        ((BillingPayService) ServiceRegistry.getInstance().getService(PayService.class)).setPaid(true);
        assertTrue(openPayFromBackground("order-2").paid);
    }
}
