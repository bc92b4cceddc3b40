package app.activity.listeners;

import android.widget.Button;

import com.google.android.material.snackbar.Snackbar;
import com.tencent.common.app.activity.RenewalActivity;
import com.wenkin.where.R;

import app.api.result.ApiResult;
import kotlin.jvm.internal.Intrinsics;

/**
 * Runnable that shows the server result's message and then calls requestRenewalScene.
 */
public final class ShowResultRunnable implements Runnable {
    public final RenewalActivity activity;
    public final ApiResult resultInfo;

    public ShowResultRunnable(RenewalActivity activity, ApiResult resultInfo) {
        this.activity = activity;
        this.resultInfo = resultInfo;
    }

    @Override
    public final void run() {
        RenewalActivity self = this.activity;
        ApiResult resultInfo = this.resultInfo;
        Intrinsics.checkNotNullParameter(self, "this$0");
        Intrinsics.checkNotNullParameter(resultInfo, "$resultInfo");

        Snackbar.make(self.rootView, resultInfo.getMessage(), Snackbar.LENGTH_LONG).show();

        // requestRenewalScene runs after the snackbar is shown and before the try-pro button label
        // is reset.
        self.requestRenewalScene();

        // The button must exist in the activity layout, because findViewById is used without a
        // null check.
        Button button = self.findViewById(R.id.a_renewal_btn_trypro);
        button.setText(self.context.getString(R.string.a_renewal_btn_trypro));
    }
}
