/*
 * Stand-in for the Google Play billing side of the renewal screen (the Play Store's in-app billing
 * service, which is not on this machine): a plain stand-in that binds to nothing and answers every
 * request with "billing not supported", so no purchase is ever made or consumed through it. An order
 * is paid only on the app's backend, and there only through a test's own call (BackendServer.markPaid).
 * Written from the app's callers (RenewalActivity, GoodsOrderCallback, PurchaseResultRunnable,
 * PurchaseCallbackRunnable).
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class BillingConnection {

    /** The billing response code for "billing is not supported here" (BILLING_UNAVAILABLE). */
    public static final int BILLING_UNAVAILABLE = 3;

    /** The message every answer of this stand-in carries. */
    public static final String NOT_SUPPORTED = "Google Play billing is not supported on this device.";

    /** Receives the billing side's answer: a response code (0 is OK) and a message. */
    public interface Callback {
        void onResult(int responseCode, String message);
    }

    public final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillingConnection(Activity activity) {
        this.activity = activity;
    }

    /** Checks billing support, then consumes the purchase with this token: answers not supported. */
    public void checkBillingSupport(Context context, String purchaseToken, Callback callback) {
        answer(callback);
    }

    /**
     * Starts the Play purchase of a goods item for an order code (the result would come back to the
     * activity's onActivityResult with requestCode): answers not supported, and starts nothing.
     */
    public void purchase(Activity activity, String goodsId, String orderCode, int requestCode, Callback callback) {
        answer(callback);
    }

    private void answer(final Callback callback) {
        if (callback == null) {
            return;
        }
        // Answered later on the main thread, as a billing service connection would.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(BILLING_UNAVAILABLE, NOT_SUPPORTED);
            }
        });
    }
}
