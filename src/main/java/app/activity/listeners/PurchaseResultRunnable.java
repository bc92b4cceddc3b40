/*
 * Applies a purchase result to the activity. It may show the server message, then asks the
 * activity for requestRenewalScene, and then, when purchase data is present, passes its
 * purchaseToken to the billing connection with a PurchaseConsumeCallback. Unlike
 * PurchaseCallbackRunnable it checks no response code and always reaches requestRenewalScene.
 */
package app.activity.listeners;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.api.result.ApiResult;
import app.billing.BillingConnection;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseResultRunnable implements Runnable {

    public final boolean showToast;
    public final RenewalActivity activity;
    public final ApiResult result;
    public final String data;

    public PurchaseResultRunnable(boolean showToast, RenewalActivity act, ApiResult res, String data) {
        this.showToast = showToast;
        this.activity = act;
        this.result = res;
        this.data = data;
    }

    @Override
    public final void run() {
        boolean showToast = this.showToast;
        RenewalActivity activity = this.activity;
        ApiResult apiResultInfo = this.result;
        String purchaseData = this.data;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(apiResultInfo, "$resultInfo");
        // The message and requestRenewalScene both run before the token step, so a JSON or billing
        // failure below cannot skip them.
        if (showToast) {
            Snackbar.make(activity.getWindow().getDecorView(), Intrinsics.stringPlus("", apiResultInfo.getMessage()), 0).show();
        }
        activity.requestRenewalScene();

        try {
            // Null or empty data skips the billing call. A parse error or a null presenter ends in
            // the catch and is only printed; a missing key passes a null token.
            if (!TextUtils.isEmpty(purchaseData)) {
                JSONObject purchaseJson = JSON.parseObject(purchaseData);
                BillingConnection mAppBilling = activity.presenter;
                if (mAppBilling == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAppBilling");
                    throw null;
                }
                mAppBilling.checkBillingSupport(activity.context, purchaseJson.getString("purchaseToken"), new PurchaseConsumeCallback());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
