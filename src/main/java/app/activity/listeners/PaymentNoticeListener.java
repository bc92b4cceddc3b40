/*
 * Shows a fixed notice, in Chinese, about renewal after payment and what to do if it is delayed.
 * It appears as an indefinite snackbar that stays until the user taps OK.
 */
package app.activity.listeners;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.wenkin.where.R;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentNoticeListener implements View.OnClickListener {

    /**
     * Shared instance; the listener has no fields, so one object can serve every view.
     */
    public static final PaymentNoticeListener INSTANCE = new PaymentNoticeListener();

    @Override
    public final void onClick(View view) {
        Snackbar make = Snackbar.make(view, "系统收到支付成功信息后会立即为您续期, 若有延迟，可以尝试刷新页面；若长时间仍未续期成功, 请将支付详情截图邮件发给开发者处理(开发者联系方式见页面底部)。", -2);
        Intrinsics.checkNotNullExpressionValue(make, "make(\n                it,\n                \"系统收到支付成功信息后会立即为您续期, 若有延迟，可以尝试刷新页面；若长时间仍未续期成功, 请将支付详情截图邮件发给开发者处理(开发者联系方式见页面底部)。\",\n                Snackbar.LENGTH_INDEFINITE\n            )");
        // The OK action gets the snackbar itself, since an indefinite snackbar has no timeout to
        // close it.
        make.setAction("OK", new SnackbarActionListener(make));
        ((TextView) make.getView().findViewById(R.id.snackbar_text)).setMaxLines(10);
        make.show();
    }
}
