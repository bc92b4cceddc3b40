/*
 * Handles the result once ApiClient has dispatched it. On success it stores the order and the
 * remark flag on the PaymentDialog, then posts OrderResultUpdater to refresh the views. On error
 * it shows the message as a toast and posts ErrorHintRunnable. In both cases the view changes are
 * posted to orderCodeView, so they run on the UI thread.
 */
package app.ui.dialog;

import app.api.result.ApiResult;
import app.util.StringHelper;
import app.device.toolkit.StringUtils;
import app.mock.api.ApiClient;
import app.mock.location.ToastHelper;
import app.model.PayOrderDetail;

public class OrderRequestListener implements ApiClient.ResultCallback {
        public final OrderCodeCallback callback;

        public OrderRequestListener(OrderCodeCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(ApiResult apiResult, Object data) {

            PayOrderDetail orderInfo = (PayOrderDetail) data;
            // The order is stored before the UI update, even when data is null. A null order makes
            // the updater show the retry hint.
            callback.paymentDialog.orderInfo = orderInfo;
            Object o;
            // needRemark changes only when this extra is present. Otherwise it keeps its earlier
            // value.
            if ((o = apiResult.getExtra("isNeedRemarkOrderCode")) != null) {
                String remarkFlag = StringHelper.concat("", o);
                boolean needRemark = false;
                if (!StringUtils.isEmpty(remarkFlag)) {
                    try {
                        // parseBoolean returns true only for "true" in any letter case. Any other
                        // text gives false.
                        needRemark = Boolean.parseBoolean(remarkFlag);
                    } catch (NumberFormatException ignored) {
                    }
                }
                callback.paymentDialog.needRemark = needRemark;
            }
            Object payInstruct = apiResult.getExtra("payInstruct");
            callback.paymentDialog.orderCodeView.post(new OrderResultUpdater(this,payInstruct,orderInfo));
        }

        @Override
        public void onError(int error, String message) {
            // Appending "" turns a null message into the text "null" instead of passing null.
            ToastHelper.showToastText(callback.paymentDialog.context, message + "");
            callback.paymentDialog.orderCodeView.post(new ErrorHintRunnable(this));
        }



    }
