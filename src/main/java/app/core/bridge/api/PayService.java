/*
 * Opens a payment for payData and returns its result.
 */
package app.core.bridge.api;

import android.content.Context;

public interface PayService {
    PayResult openPay(Context context, String payData);
}
