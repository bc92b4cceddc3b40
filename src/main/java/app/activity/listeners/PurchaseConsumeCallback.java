package app.activity.listeners;

import app.billing.BillingConnection;
import app.log.core.output.Logger;

/**
 * Answer to consuming a purchase after the server took it; only logged.
 */
public final class PurchaseConsumeCallback implements BillingConnection.Callback {

    @Override
    public final void onResult(int responseCode, String message) {
        Logger.error("consume purchase: " + responseCode + " " + message);
    }
}
