package billing.service;

import android.content.Context;

import app.core.bridge.api.PayResult;
import app.core.bridge.api.PayService;

/**
 * Stand-in for the billing service behind PayService, which can't be had here: it answers unpaid.
 * Only a test's own call to setPaid makes it answer paid.
 */
public class BillingPayService implements PayService {
    private boolean paid;

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public PayResult openPay(Context context, String payData) {
        return new PayResult(paid, payData);
    }
}
