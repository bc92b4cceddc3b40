/*
 * Applies the outcome of a purchase step to RenewalActivity, using values captured at
 * construction. For three specific response codes it parses the purchase data as JSON and passes
 * its purchaseToken to the activity's billing connection with a PurchaseConsumeRetryCallback. Any
 * other code only shows the message as a snackbar, and only if showToast is set.
 */
package app.activity.listeners;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;

import app.billing.BillingConnection;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseCallbackRunnable implements Runnable {

    public final int responseCode;
    public final String purchaseData;
    public final RenewalActivity activity;
    public final boolean showToast;
    public final String errorMessage;

    public PurchaseCallbackRunnable(int responseCode, String purchaseData, RenewalActivity activity, boolean showToast, String message) {
        this.responseCode = responseCode;
        this.purchaseData = purchaseData;
        this.activity = activity;
        this.showToast = showToast;
        this.errorMessage = message;
    }

    @Override
    public final void run() {
        int responseCode = this.responseCode;
        String purchaseData = this.purchaseData;
        RenewalActivity activity = this.activity;
        boolean showToast = this.showToast;
        String message = this.errorMessage;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // message must be non-null even on the token path that never shows it, because this check
        // runs before the branch.
        Intrinsics.checkNotNullParameter(message, "$msg");
        // These three codes take the token path whatever showToast says, so their message is never
        // displayed.
        if (responseCode == 905 || responseCode == 909 || responseCode == 801) {
            try {
                // Null or empty purchaseData skips the call with no feedback. Malformed JSON or a
                // null presenter ends in the catch and is only printed.
                if (!TextUtils.isEmpty(purchaseData)) {
                    JSONObject purchaseJson = JSON.parseObject(purchaseData);
                    BillingConnection mAppBilling = activity.presenter;
                    if (mAppBilling == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAppBilling");
                        throw null;
                    }
                    // fastjson's getString returns null when purchaseToken is absent, and that
                    // null is passed on as is.
                    mAppBilling.checkBillingSupport(activity.context, purchaseJson.getString("purchaseToken"), new PurchaseConsumeRetryCallback());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (showToast) {
            Snackbar.make(activity.getWindow().getDecorView(), Intrinsics.stringPlus("", message), 0).show();
        }
    }
}
