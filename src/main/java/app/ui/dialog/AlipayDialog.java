/*
 * Shows an Alipay payment dialog for one order: showOrder opens it, collects its buttons and adds
 * a scan button, then createOrder asks the server for an order code and pay link. PayResultUpdater
 * applies the reply on the UI thread and enables the buttons. The pay button opens the link in
 * another app and schedules PaymentStatusTask, while the scan button renders the link as a QR code
 * through QrCodeTask. When the server sets the remark flag, both buttons first need an 8-second
 * wait and a copied order code. The buttons stay null until showOrder has shown the dialog, so
 * createOrder must not run before it.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.wenkin.where.R;

import app.mock.api.ApiClient;
import api.request.PayRequest;
import app.net.api.OrderApi;
import app.model.LocationRecordBase;
import app.model.PayOrder;
import app.mock.location.ToastHelper;
import app.api.result.ApiResult;
import app.device.toolkit.StringUtils;
import app.device.toolkit.TickTimer;
import app.util.StringHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class AlipayDialog {
    public final Context context;
    /** The same context, under the name PaymentStatusTask reads (the screen the dialog is shown on). */
    public final Context activity;
    public TextView orderCodeText;
    public AlertDialog dialog;
    public AppCompatButton scanButton;
    public TextView moneyText;
    public TextView instructText;
    /**
     * The record passed to showOrder; its id is the goods id sent to the server and its price
     * fills moneyText.
     */
    public LocationRecordBase order;
    public String extras;
    public Button submitButton;
    public Button payButton;
    public Button doneButton;
    public PaySuccessCallback callback;
    /**
     * Time showOrder ran, in milliseconds; the pay and scan buttons measure their 8-second guard
     * from it.
     */
    public long startTime;
    /**
     * Server reply for the current request; null while a request is pending or after one failed,
     * which makes the pay and scan buttons do nothing.
     */
    public PayOrder payResult;
    /**
     * Set from the server's isNeedRemarkOrderCode extra. When true, paying needs the wait and
     * clipboard checks, and the status task is delayed.
     */
    public boolean needRemark = false;
    public TickTimer countDownTimer = null;
    /**
     * When true, the pay and scan buttons skip the check that the clipboard starts with "L00".
     */
    public boolean skipCopyCheck;

    /**
     * Builds the dialog but doesn't show it; only showOrder shows it and looks up the buttons.
     */
    public AlipayDialog(final Context context) {
        this.context = context;
        this.activity = context;
        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.dialog_alipay, null);

        orderCodeText = view.findViewById(R.id.d_alipay_tv_ordercode);
        instructText = view.findViewById(R.id.d_alipay_tv_payinstruct);
        instructText.setTextIsSelectable(true);
        instructText.setMovementMethod(LinkMovementMethod.getInstance());
        moneyText = view.findViewById(R.id.d_alipay_tv_money);

        // Tapping the order-code text goes to RetryClickListener; after a failure the hint asks
        // the user to tap to retry.
        orderCodeText.setOnClickListener(new RetryClickListener(this));
        view.findViewById(R.id.d_alipay_btn_copy_ordercode).setOnClickListener(new CopyOrderClickListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog.Builder params = builder;
        params.setView(view);
        // Null listeners still create the buttons; showOrder later replaces the pay button's click
        // listener, so tapping it no longer dismisses the dialog.
        params.setPositiveButton("支付", null);
        params.setNegativeButton("取消", null);
        // needRemark is always false at this point, so the label starts as "提交订单";
        // PayResultUpdater sets it again once the server replies.
        params.setNeutralButton(needRemark ? "忘记备注订单码?" : "提交订单", new SaveTextClickListener(this));
        // Back and outside taps don't close the dialog; PaidConfirmListener turns cancelling back
        // on after the QR dialog is closed.
        params.setCancelable(false);
        params.setOnDismissListener(new DismissListener(this));
        dialog = builder.create();
    }

    /**
     * Disables all three buttons and clears payResult, so nothing uses an old link while the
     * request runs. Uses the button fields, so call it only after showOrder.
     */
    public final void createOrder(String hid, String payRemark) {
        submitButton.setEnabled(false);

        payButton.setEnabled(false);

        scanButton.setEnabled(false);

        payResult = null;
        orderCodeText.setHint("订单码生成中...     ");
        PayRequest request = new PayRequest();
        request.setGoodsId(hid);
        request.setExtras(payRemark);
        // Adds the client's common request data before the call is sent.
        ApiClient.Instance.client.fillRequestInfo(request);
        ApiClient.Instance
                .client
                .retrofit
                .create(OrderApi.class)
                .generateAlipayOrderCode(request)
                .enqueue(new Callback<ApiResult<PayOrder>>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiResult<PayOrder>> call, @NonNull Response<ApiResult<PayOrder>> response) {
                        ApiClient.dispatchResponse(response, new ApiClient.ResultCallback() {
                            @Override
                            public void onSuccess(@NonNull ApiResult result, @Nullable Object data) {
                                PayOrder payOrder = (PayOrder) data;
                                payResult = payOrder;
                                // The extra is turned into a string; empty gives false, otherwise
                                // Boolean.parseBoolean, so only "true" in any case gives true,
                                // e.g. "TRUE" true, "1" false.
                                Object needRemark = result.getExtra("isNeedRemarkOrderCode");
                                if (needRemark != null) {
                                    String s = StringHelper.join("", needRemark);
                                    AlipayDialog.this.needRemark = (StringUtils.isEmpty(s))? false:Boolean.parseBoolean(s);
                                }
                                Object payInstruct = result.getExtra("payInstruct");
                                // The UI update is posted through the view, so it runs on that
                                // view's UI thread whatever thread dispatchResponse calls back on.
                                orderCodeText.post(new PayResultUpdater(AlipayDialog.this, payInstruct, payOrder));
                            }

                            @Override
                            public void onError(int code, @NonNull String msg) {
                                // On a server error the buttons stay disabled; only the text and
                                // hint change.
                                String errMsg = "" + msg;
                                ToastHelper.showToastText(context, errMsg);
                                orderCodeText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        orderCodeText.setText("");
                                        orderCodeText.setHint("生成订单码失败, 点击重试");
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiResult<PayOrder>> call, Throwable throwable) {
                        ToastHelper.showToastText(context, StringHelper.newBuilder("").append(throwable.getMessage()).toString());
                        orderCodeText.post(new Runnable() {
                            @Override
                            public void run() {
                                orderCodeText.setText("");
                                orderCodeText.setHint("生成订单码失败, 点击重试");
                            }
                        });
                    }
                });
    }

    /**
     * Copies the shown order code and returns true; an empty code copies nothing and returns
     * false.
     */
    public static boolean copyOrderCode(AlipayDialog dialog) {
        boolean rtn = false;
        String orderCode = dialog.orderCodeText.getText().toString();
        if (!TextUtils.isEmpty(orderCode)) {
            rtn = true;
            AppUtilKt.copyToClipboard(dialog.context, orderCode);
        }
        return rtn;
    }

    /**
     * Order matters here: the dialog is shown first, because AlertDialog creates its buttons only
     * then. Next come the button lookups and the scan button, and createOrder runs last.
     */
    public void showOrder(LocationRecordBase location, String payRemark) {
        // Starts the 8-second guard before the order code arrives.
        startTime = System.currentTimeMillis();
        order = location;
        extras = payRemark;

        dialog.show();

        doneButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        submitButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        payButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

        scanButton = new AppCompatButton(context, null);
        try {
            scanButton.setText("扫码");
            scanButton.setGravity(Gravity.CENTER);
            scanButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            // Copies the pay button's background and text colours so the new button matches. A
            // missing constant state, or a parent that is not a LinearLayout, throws; the catch
            // logs it and the scan button may then not appear in the bar.
            scanButton.setBackground(payButton.getBackground().getConstantState().newDrawable());
            scanButton.setTextColor(payButton.getTextColors());
            ((LinearLayout) payButton.getParent()).addView(scanButton, 3, new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp60), context.getResources().getDimensionPixelSize(R.dimen.dp54)));
            payButton.setLayoutParams(new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.dp60), context.getResources().getDimensionPixelSize(R.dimen.dp54)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Disabled until PayResultUpdater receives an order.
        submitButton.setEnabled(false);

        scanButton.setEnabled(false);
        payButton.setEnabled(false);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needRemark) {
                    // Within 8000 ms of showOrder, e.g. a tap at 5 s, only a notice is shown and
                    // nothing opens.
                    if (System.currentTimeMillis() - startTime < 8000) {
                        AlertDialog.Builder b = new AlertDialog.Builder(context);
                        AlertDialog.Builder params = b;
                        params.setTitle("提示");
                        params.setMessage("Fake Location 支付与传统支付方式不同，为确保充值成功，请仔细阅读【支付步骤】");
                        params.setPositiveButton("好的", null);
                        b.show();
                        return;
                    }
                    if (!skipCopyCheck) {
                        // The clipboard text must start with "L00" or the user is told to copy the
                        // order code first.
                        String clipboardText = StringHelper.newBuilder("").append(AppUtilKt.getClipboardText(context)).toString();
                        if (!clipboardText.startsWith("L00")) {
                            ToastHelper.showToastView(context, "请先【复制订单码】", Toast.LENGTH_SHORT, Gravity.CENTER);
                            return;
                        }
                    }
                    // Copies the shown order code again, so the clipboard holds the current code
                    // when the other app opens.
                    copyOrderCode(AlipayDialog.this);
                }

                if (payResult != null) {
                    String payUrl = payResult.getPayUrl();
                    boolean b = false;
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(payUrl));
                        // Opens the pay link with ACTION_VIEW. A missing handler or an unusable
                        // link throws here, and the user then gets the toast below.
                        context.startActivity(intent);
                        b = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!b) {
                        ToastHelper.showToastText(context, "打开支付宝失败, 请确保设备已安装支付宝应用");
                    } else {
                        //支付宝启动成功后延时执行
                        long delay = needRemark ? 7000L : 0L;
                        // doneButton is used only to post the task on the UI thread.
                        doneButton.postDelayed(new PaymentStatusTask(AlipayDialog.this), delay);
                    }
                }
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needRemark) {
                    if (System.currentTimeMillis() - startTime < 8000) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        AlertDialog.Builder params = builder;
                        params.setTitle("提示");
                        params.setMessage("Fake Location 支付与传统支付方式不同，为确保充值成功，请仔细阅读【支付步骤】");
                        params.setPositiveButton("好的", null);
                        builder.show();
                        return;
                    }

                    if (!skipCopyCheck) {
                        String clipboardText = StringHelper.newBuilder("").append(AppUtilKt.getClipboardText(context)).toString();
                        if (!clipboardText.startsWith("L00")) {
                            ToastHelper.showToastView(context, "请先【复制订单码】", Toast.LENGTH_SHORT, Gravity.CENTER);
                            return;
                        }
                    }
                    copyOrderCode(AlipayDialog.this);
                }

                if (payResult != null) {
                    // Repeated taps are ignored, so rapid taps don't start several QR tasks.
                    if (!AppUtilKt.isDoubleClick()) {
                        String payUrl = payResult.getPayUrl();
                        if (!StringUtils.isEmpty(payUrl)) {
                            // An empty link is ignored; otherwise the code is drawn off the UI
                            // thread and then shown in its own dialog.
                            QrCodeTask qr = new QrCodeTask(AlipayDialog.this);
                            qr.execute(payUrl);
                        }
                    }
                }
            }
        });

        // Shows the price unit followed by the formatted price.
        moneyText.setText(location.getPriceUnit() + StringUtils.formatPrice(location.getPrice().doubleValue()));
        createOrder(location.getId(), payRemark);
    }

    /**
     * Called with the shown order code once the user confirms payment and the remark step is done.
     */
    public interface PaySuccessCallback {
        void onPaySuccess(String orderCode);
    }
}
