package app.activity.listeners;

import app.billing.BillingConnection;
import app.log.core.output.Logger;

/**
 * Answer to consuming a purchase the server refused as already handled; only logged.
 */
public final class PurchaseConsumeRetryCallback implements BillingConnection.Callback {

    @Override
    public final void onResult(int responseCode, String message) {
        Logger.error("consume refused purchase: " + responseCode + " " + message);
    }
}
