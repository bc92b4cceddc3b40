/*
 * Builds a non-cancellable payment dialog and drives the order code request for it.
 * requestOrderCode disables the buttons, sends the request through Retrofit and lets
 * OrderCodeCallback, OrderRequestListener and the posted runnables fill in the order, the remark
 * flag and the instructions. The views and fields are public and shared with those classes, which
 * change them directly. payButton and resubmitButton are not set by the constructor, so they must
 * be assigned before requestOrderCode is called.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wenkin.where.R;

import api.request.PayRequest;
import app.device.toolkit.TickTimer;
import app.mock.api.ApiClient;
import app.model.LocationRecordBase;
import app.model.PayOrderDetail;
import app.net.api.OrderApi;

public class PaymentDialog {
    public AlertDialog dialog;
    public Button payButton;
    public TextView moneyView;
    public TextView orderCodeView;
    public TextView payInstructView;
    public Button confirmButton;
    public Button resubmitButton;
    public final Context context;
    public boolean needRemark;
    public boolean dismissed;
    public PayOrderDetail orderInfo;
    public OrderListener listener;
    public LocationRecordBase client;
    public TickTimer countDownTimer;
    public long countdownMillis;
    public String remark;

    public PaymentDialog(Context context) {
        needRemark = false;
        countDownTimer = null;
        this.context = context;

        // The layout is inflated without a parent and then set as the dialog's custom view.
        View v = View.inflate(context, R.layout.dialog_paypal, null);
        orderCodeView = (TextView) v.findViewById(R.id.d_alipay_tv_ordercode);
        payInstructView = (TextView) v.findViewById(R.id.d_alipay_tv_payinstruct);
        payInstructView.setTextIsSelectable(true);
        // Selectable text together with LinkMovementMethod lets links in the HTML instructions be
        // tapped.
        payInstructView.setMovementMethod(LinkMovementMethod.getInstance());
        moneyView = (TextView) v.findViewById(R.id.d_alipay_tv_money);


        orderCodeView.setOnClickListener( new RetryOrderClick(this));
        v.findViewById(R.id.d_alipay_btn_copy_ordercode).setOnClickListener( new CopyOrderCodeClick(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog.Builder params = builder;
        params.setView(v);
        params.setPositiveButton("Payment", null);
        params.setNegativeButton("Cancel", null);
        // needRemark is still false at this point, so the neutral button always starts as
        // "Resubmit Order". OrderResultUpdater relabels resubmitButton later.
        params.setNeutralButton(needRemark ? "Forgot to enter order code?" : "Resubmit Order", new ExportOrderCodeClick(this));
        params.setCancelable(false);
        params.setOnDismissListener(new PaymentDismissListener(this));
        // The dialog is created here but not shown.
        dialog = builder.create();

    }

    /**
     * Returns false and copies nothing while the field is empty, for example when it shows only a
     * hint.
     */
    public static boolean copyOrderCode( PaymentDialog paymentDialog) {
        String orderCode = paymentDialog.orderCodeView.getText().toString();
        if (TextUtils.isEmpty(orderCode)) {
            return false;
        }
        AppUtilKt.copyToClipboard(paymentDialog.context, orderCode);
        return true;
    }

    public final void requestOrderCode(String goodsId,String exchangeVia) {
        resubmitButton.setEnabled(false);
        payButton.setEnabled(false);
        // orderInfo is cleared so that no earlier order stays in place while the new request runs.
        orderInfo = null;
        orderCodeView.setHint("Generating order code...     ");


        PayRequest payRequest = new PayRequest();
        payRequest.setGoodsId(goodsId);
        payRequest.setExtras(exchangeVia);
        // Request info is filled in before the call is created. The call runs asynchronously, and
        // its result arrives through OrderCodeCallback.
        ApiClient.Instance.INSTANCE.fillRequestInfo(payRequest);
        ApiClient.Instance.INSTANCE.retrofit.create(OrderApi.class).generatePaypalOrderCode(payRequest).enqueue(new OrderCodeCallback(this));
    }


    public interface OrderListener {
    }
}
