/*
 * Outcome of a pay call: whether it was paid, with its pay data.
 */
package app.core.bridge.api;

public class PayResult {
    public final boolean paid;
    public final String payData;

    public PayResult(boolean paid, String payData) {
        this.paid = paid;
        this.payData = payData;
    }
}
